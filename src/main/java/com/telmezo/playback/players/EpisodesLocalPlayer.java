package com.telmezo.playback.players;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.Episode;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.disposables.Disposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Plays the queue on this device with two EpisodePlayer instances: one for the current episode and
 * one preloaded with the queue's next episode. Only the current player's events drive this
 * player's state.
 */
public class EpisodesLocalPlayer extends EpisodesQueuePlayer {

    private final static Logger LOGGER = LoggerFactory.getLogger(EpisodesLocalPlayer.class);

    private final Context _context;
    private final EventBus _bus;
    private final AppConfig _appConfig;
    private final NetworkService _network;
    private final EpisodeRepository _repository;
    private final UserManager _userManager;
    private final PreferencesManager _preferences;
    private final ConsentManager _consentManager;

    // Besides the current player, a secondary player (_nextPlayer) holds the
    // episode most likely to be played next (next/prev), so that it can be
    // preloaded and the switch from an episode to the other is smoother
    private EpisodePlayer _currentPlayer;
    private EpisodePlayer _nextPlayer;

    private Disposable _playerSubscription;

    public EpisodesLocalPlayer(
            Context context,
            EventBus bus,
            AppConfig appConfig,
            NetworkService network,
            EpisodeRepository episodeRepository,
            UserManager userManager,
            PreferencesManager preferences,
            ConsentManager consentManager,
            EpisodesQueue queue
    ) {
        super("local_queue", queue, userManager);

        _context = context;
        _bus = bus;
        _appConfig = appConfig;
        _repository = episodeRepository;
        _network = network;
        _userManager = userManager;
        _preferences = preferences;
        _consentManager = consentManager;
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);

        // Both players are kept at the same speed, so the preloaded player already has the right
        // speed when it is promoted.
        if (_currentPlayer != null) _currentPlayer.setSpeed(speed);
        if (_nextPlayer != null) _nextPlayer.setSpeed(speed);
    }

    @Override
    protected void _play() {
        // With no current player there is nothing to start, so it falls back to pause() instead of
        // staying in a playing state.
        if (_currentPlayer == null) {
            pause();
            return;
        }

        _currentPlayer.play();
    }

    @Override
    protected void _pause() {
        if (_currentPlayer == null) return;
        _currentPlayer.pause();
    }

    @Override
    protected void _seek(long position) {
        if (_currentPlayer == null) return;
        _currentPlayer.seek(position);
    }

    @Override
    protected void _release() {
        // Dispose first, so events from the players being released below are not handled.
        if (_playerSubscription != null) {
            _playerSubscription.dispose();
            _playerSubscription = null;
        }

        super._release();

        // Release the current player
        Episode playerEpisode = null;

        if (_currentPlayer != null) {
            // Read the episode before release() so the change event can still report it as the
            // previous episode.
            playerEpisode = _currentPlayer.getEpisode();
            _currentPlayer.release();
            _currentPlayer = null;
        }

        // Release the next player
        if (_nextPlayer != null) {
            _nextPlayer.release();
            _nextPlayer = null;
        }

        // Dispatch the episode change
        _notify(PlaybackEpisodeChangeEvent.create(null, playerEpisode));
    }

    @Override
    protected long _getPosition() {
        return _currentPlayer != null ? _currentPlayer.getPosition() : 0;
    }

    @Override
    protected long _getDuration() {
        return _currentPlayer != null ? _currentPlayer.getDuration() : 0;
    }

    protected EpisodePlayer _instanceEpisodePlayer(@NonNull Episode episode) {
        EpisodePlayer player = new EpisodePlayer(
                _context,
                _bus,
                _appConfig,
                _userManager,
                _preferences,
                episode,
                _repository,
                _consentManager
        );

        player.setSpeed(getSpeed());

        return player;
    }

    @Override
    protected void _moveTo(@NonNull Episode episode, boolean load, boolean play) {
        // Captured before the players are swapped, for the change event below.
        Episode prevEpisode = _currentPlayer != null ? _currentPlayer.getEpisode() : null;

        // Dispose current player subscription
        if (_playerSubscription != null) {
            _playerSubscription.dispose();
            _playerSubscription = null;
        }

        // Update the players
        if (_currentPlayer != null && ObjectUtil.safeEquals(_currentPlayer.getEpisode(), _queue.getNextEpisode())) {
            _switchToPrevious(episode);
        } else if (_nextPlayer != null && ObjectUtil.safeEquals(_nextPlayer.getEpisode(), episode)) {
            _switchToNext();
        } else {
            // After any of the three branches, _currentPlayer is non-null, so the calls below can
            // skip a null check.
            _switchToEpisode(episode);
        }

        // Dispatch the episode change
        _notify(PlaybackEpisodeChangeEvent.create(episode, prevEpisode));

        // Load the player
        if (load && _network.getState() == NetworkService.State.WIFI) {
            _currentPlayer.load();
        }

        // Start playback
        if (play) {
            // BUFFERING is set right away. The real state arrives later through the player's
            // PLAYING, BUFFERING or PAUSED events.
            _setState(State.BUFFERING);
            _currentPlayer.play();
        }
    }

    private void _switchToEpisode(@NonNull Episode episode) {
        // Free current and next players
        if (_currentPlayer != null) {
            _currentPlayer.release();
            _currentPlayer = null;
        }

        if (_nextPlayer != null) {
            _nextPlayer.release();
            _nextPlayer = null;
        }

        // Our episode is not buffered, so let's instance current player
        _currentPlayer = _instanceEpisodePlayer(episode);
        _playerSubscription = _currentPlayer.observe()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleEpisodePlayerEvent());

        // Get the next episode
        Episode nextEpisode = _queue.getNextEpisode();
        // At the end of the queue, no next player is kept.
        if (nextEpisode == null) return;

        // Preload the next episode
        _nextPlayer = _instanceEpisodePlayer(nextEpisode);
    }

    private void _switchToPrevious(@NonNull Episode episode) {
        // Free the next player
        if (_nextPlayer != null) {
            _nextPlayer.release();
            _nextPlayer = null;
        }

        // Set the current player as next
        _currentPlayer.pause();
        // Safe to reuse without asking the queue, because _moveTo only gets here when this episode
        // is the queue's next one.
        _nextPlayer = _currentPlayer;

        // Instance a new current player
        _currentPlayer = _instanceEpisodePlayer(episode);
        _playerSubscription = _currentPlayer.observe()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleEpisodePlayerEvent());
    }

    private void _switchToNext() {
        // Free the current player
        if (_currentPlayer != null) {
            _currentPlayer.release();
            _currentPlayer = null;
        }

        // Set the next player as current
        _currentPlayer = _nextPlayer;
        _playerSubscription = _currentPlayer.observe()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleEpisodePlayerEvent());

        // Cleared so the same instance is never held in both fields and released twice.
        _nextPlayer = null;

        // Get the next episode
        Episode nextEpisode = _queue.getNextEpisode();
        if (nextEpisode == null) return;

        // Preload the next episode
        _nextPlayer = _instanceEpisodePlayer(nextEpisode);
    }

    /**
     * Added episodes may change which episode comes next. The preloaded player is created or
     * replaced to match it. authSSO is not used here.
     */
    @Override
    protected void _onPlaybackQueueEpisodesAdded(@NonNull PlaybackQueueChangedEvent event, AuthSSO authSSO) {
        // If there's a next episode defined and no player holds it yet, then instance the player
        Episode nextEpisode = _queue.getNextEpisode();

        if (nextEpisode != null) {
            if (_nextPlayer == null) {
                _nextPlayer = _instanceEpisodePlayer(nextEpisode);
            } else if (!ObjectUtil.safeEquals(_nextPlayer.getEpisode(), nextEpisode)) {
                _nextPlayer.release();
                _nextPlayer = _instanceEpisodePlayer(nextEpisode);
            }
        }
    }

    @Override
    protected void _onPlaybackQueueEpisodesRemoved(@NonNull PlaybackQueueChangedEvent event) {
        // Keep the next player in sync with the queue's next episode
        if (_nextPlayer != null) {
            Episode nextEpisode = _queue.getNextEpisode();

            // The queue no longer has a next episode, so the preloaded player is dropped.
            if (nextEpisode == null) {
                _nextPlayer.release();
                _nextPlayer = null;
            } else if (!ObjectUtil.safeEquals(_nextPlayer.getEpisode(), nextEpisode)) {
                _nextPlayer.release();
                _nextPlayer = _instanceEpisodePlayer(nextEpisode);
            }
        }
    }

    private void _advanceToNextEpisode() {
        // Stop here if continuous playback is not enabled
        if (!isContinuousPlaybackEnabled()) {
            _setState(State.PAUSED);
            return;
        }

        // Move to the next episode
        Episode nextEpisode = _queue.moveNext();

        // ENDED is reported only when the queue has no further episode.
        if (nextEpisode == null) {
            // Set the player to an end state
            _setState(State.ENDED);
        } else {
            // Move to the next episode
            _moveTo(nextEpisode, true, isPlaying()); // Play only if we're playing
        }
    }

    /**
     * IDLE, LOADING and LOADED from an episode player are ignored.
     */
    private void _handlePlayerStateChange(@NonNull PlayerStateChangeEvent event) {
        switch (event.getState()) {
            case PLAYING:
            case BUFFERING:
            case PAUSED:
                _setState(event.getState());

                // If playing, let's make sure to preload next player (if any)
                if (event.getState() == State.PLAYING &&
                        _nextPlayer != null &&
                        _network.getState() == NetworkService.State.WIFI) {

                    _nextPlayer.load();
                }
                break;
            case ENDED:
                _advanceToNextEpisode();
                break;
            case ERROR:
                // If a player fails due to 404 error, then we will
                // automatically move to the next episode (if any)
                Throwable error = event.getError();

                // A 404 is treated like the end of the episode, so playback skips ahead under the
                // same continuous-playback rule. Any other error stops playback in ERROR.
                if (error instanceof HttpError && ((HttpError) error).getStatusCode() == 404) {
                    _advanceToNextEpisode();
                } else {
                    _setState(State.ERROR);
                }

                break;
        }
    }

    private class HandleEpisodePlayerEvent extends DefaultConsumer<PlayerEvent> {

        @Override
        protected void _accept(@NonNull PlayerEvent event) {
            // Only state changes are acted on. Other player events are dropped.
            if (event instanceof PlayerStateChangeEvent) {
                _handlePlayerStateChange((PlayerStateChangeEvent) event);
            }
        }

    }
}

/*
 * Coordinates one episode-queue player, either local or cast, with Android audio focus, Wi-Fi and
 * wake locks, the headphone-unplug broadcast and a persistent playback queue repository.
 * Queue-changing calls first update the repository on the single scheduler, then apply the same
 * change to the player on the main thread, but only when the repository reports success. Player
 * events return through HandlePlayerEvent, which maps them onto State, republishes them on the
 * event bus and acquires or releases device resources. Bus subscriptions made in the constructor
 * for app, preference, network and cast changes can restore the stored queue or reload it into a
 * fresh player, and _release always runs before a new player is created.
 */
package com.telmezo.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NetworkStateChangeEvent;
import com.telmezo.data.events.PreferenceChangeEvent;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.network.NetworkService;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.PlaybackQueueRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.CastSessionStateChangeEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackQueueChangedEvent;
import com.telmezo.events.PlaybackSessionStateChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;
import com.telmezo.playback.cast.CastSessionMonitor;
import com.telmezo.playback.players.EpisodesCastPlayer;
import com.telmezo.playback.players.EpisodesLocalPlayer;
import com.telmezo.playback.players.EpisodesQueuePlayer;
import com.telmezo.playback.players.Player;
import com.telmezo.playback.queue.EpisodesQueue;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own audio focus listener: _acquireAudioFocus passes this object into the
 * AudioFocusRequest with a main-looper Handler, so focus callbacks run on the main thread like the
 * bus handlers.
 */
public class PlaybackManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * NONE holds until the first load, and LOADING is set just before a player is built. PAUSED is
     * reached from the player's LOADED, PAUSED, ERROR and ENDED states, so an ended or failed
     * episode still counts as loaded.
     */
    public enum State {
        NONE, LOADING, PLAYING, BUFFERING, PAUSED
    }

    /*
    ########################################################
    Members
    ########################################################
    */
    private static final Logger LOGGER = LoggerFactory.getLogger(PlaybackManager.class);

    private final Context _context;
    private final EventBus _bus;
    private final AppConfig _appConfig;
    private final NetworkService _network;
    private final UserManager _userManager;
    private final PreferencesManager _preferences;
    private final ConsentManager _consentManager;
    private final PlaybackQueueRepository _playbackQueueRepository;
    private final EpisodeRepository _episodeRepository;

    /**
     * Null until the first _load and again after _release; most public methods return early or
     * return a default value while it is null.
     */
    @Nullable
    private EpisodesQueuePlayer _player;
    /**
     * Set only when focus is lost transiently during playback, and cleared on regaining focus or
     * on a permanent loss, so a later gain resumes only playback that was interrupted.
     */
    private boolean _shouldResumeSoon;
    @NonNull
    private State _state;
    /**
     * Paired with _noisyReceiverRegistered so the receiver is registered at most once and
     * unregistered only when registered; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered.
     */
    @NonNull
    private NoisyBroadcastReceiver _noisyReceiver;
    private boolean _noisyReceiverRegistered;
    /**
     * Both locks are made non-reference-counted in the constructor, so one release() frees them no
     * matter how many acquire() calls came before.
     */
    private final WifiManager.WifiLock _wifiLock;
    private final PowerManager.WakeLock _wakeLock;
    private final AudioManager _audioManager;
    /**
     * True only after a GRANTED focus request. _handlePlayerStateChange reads it to report a
     * paused session while focus is still held, and a stopped one otherwise.
     */
    private boolean _hasAudioFocus;
    /**
     * Subscription to the current player's event stream. _release disposes it before the player is
     * released, so events from an outgoing player never reach HandlePlayerEvent.
     */
    @Nullable
    private Disposable _subscription;
    /**
     * When null, cast support is off: the cast queue is never subscribed and every isSessionActive
     * check falls through to local playback.
     */
    @Nullable
    private final CastSessionMonitor _castMonitor;
    /**
     * Kept so abandonAudioFocusRequest receives the same request object that was granted.
     */
    @Nullable
    private AudioFocusRequest _focusRequest;

    /*
    ########################################################
    Constructor
    ########################################################
    */
    public PlaybackManager(Context context,
                           EventBus bus,
                           AppConfig appConfig,
                           NetworkService network,
                           UserManager userManager,
                           PreferencesManager preferences,
                           ConsentManager consentManager,
                           PlaybackQueueRepository playbackQueueRepository,
                           EpisodeRepository episodeRepository,
                           @Nullable CastSessionMonitor castMonitor) {
        _context = context;
        _bus = bus;
        _appConfig = appConfig;
        _network = network;
        _userManager = userManager;
        _preferences = preferences;
        _consentManager = consentManager;
        _playbackQueueRepository = playbackQueueRepository;
        _episodeRepository = episodeRepository;

        _player = null;
        _shouldResumeSoon = false;
        _state = State.NONE;
        _noisyReceiver = new NoisyBroadcastReceiver();
        _noisyReceiverRegistered = false;
        _castMonitor = castMonitor;

        // Initiate locks
        _wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "telmezo:player");
        // Without this, each acquire() would need a matching release(); the isHeld() guards in the
        // acquire and release helpers depend on a single release() dropping the lock.
        _wifiLock.setReferenceCounted(false);

        _wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "telmezo:player");
        _wakeLock.setReferenceCounted(false);

        // Initiate audio manager
        _audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        _hasAudioFocus = false;

        // Listen to bus events
        bus.queue(EventQueues.APP_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAppStateChange());

        bus.queue(EventQueues.PREFERENCE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePreferencesChange());

        bus.queue(EventQueues.NETWORK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleNetworkStateChange());

        // The cast session queue is only listened to when a monitor exists, because
        // HandleCastSessionChange relies on cast players being available.
        if (castMonitor != null) {
            bus.queue(ListeningEventQueues.CAST_SESSION_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new HandleCastSessionChange());
        }
    }

    /*
    ########################################################
    Public APIs
    ########################################################
    */
    public void load(Episode episode) {
        // Uses replace=false: with a player already loaded, the episode is moved to the top of the
        // existing queue instead of building a new player.
        _load(Collections.singletonList(episode), false);
    }

    /**
     * Audio focus is requested before the locks are taken; when it is denied, no lock is taken and
     * the player is not started. While casting, _acquireAudioFocus returns true without asking the
     * system.
     */
    public void play() {
        if (_player == null)
            return;

        // Acquire resources
        if (!_acquireAudioFocus()) return;
        _acquireWifiLock();
        _acquireWakeLock();

        // Start playback
        _player.play();
    }

    /**
     * Resources are not released here; that happens when the player reports PAUSED and
     * _handlePlayerStateChange runs.
     */
    public void pause() {
        if (_player == null)
            return;

        // Pause playback
        _player.pause();
    }

    public void seek(long position) {
        if (_player == null)
            return;

        _player.seek(position);
    }

    /**
     * NONE and LOADING count as not loaded, so a player that is still loading reports false.
     */
    public boolean isLoaded() {
        return _state.equals(State.PLAYING) || _state.equals(State.BUFFERING) || _state.equals(State.PAUSED);
    }

    public boolean isPlaying() {
        return _state.equals(State.PLAYING) || _state.equals(State.BUFFERING);
    }

    /**
     * BUFFERING counts as playing, so toggling while buffering pauses.
     */
    public void toggle() {
        if (isPlaying())
            pause();
        else
            play();
    }

    /**
     * Returns false in every case, so there is never a previous item to move to.
     */
    public boolean canMovePrev() {
        return false;
    }

    public boolean canMoveNext() {
        return _player != null && _player.hasNext();
    }

    /**
     * Membership is decided by the player's queue, so an episode outside the loaded queue cannot
     * be moved to and moveTo does nothing.
     */
    public boolean canMoveTo(Episode episode) {
        return (_player != null) && _player.getQueue().contains(episode);
    }

    /**
     * Live episodes cannot be seeked; with no player, getCurrentEpisode is null and this returns
     * false.
     */
    public boolean canSeek() {
        return (getCurrentEpisode() != null && !getCurrentEpisode().isLive());
    }

    /**
     * canMoveNext also checks that _player is non-null, so the call below never runs without a
     * player.
     */
    public void moveNext() {
        if (!canMoveNext())
            return;

        _player.moveNext();
    }

    /**
     * The repository is reordered first, putting the episode at position 0, and the player jumps
     * to it only once the repository reports success, keeping both orders the same.
     */
    public void moveTo(Episode episode) {
        if (!canMoveTo(episode))
            return;

        // Move the episode on top of the repository queue, then move the player to it
        _playbackQueueRepository
                .moveEpisodeToPosition(episode, 0)
                .subscribeOn(RxSchedulers.single())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultConsumer<Boolean>() {
                    @Override
                    protected void _accept(Boolean success) {
                        if (success) {
                            _player.moveTo(episode);
                        }
                    }
                });
    }

    /**
     * Falls back to normal speed, 1.0, when nothing is loaded.
     */
    public float getPlaybackSpeed() {
        return _player != null ? _player.getSpeed() : 1.0f;
    }

    public boolean isCasting() {
        return _castMonitor != null && _castMonitor.isSessionActive();
    }

    public String getCastDeviceName() {
        return _castMonitor != null ? _castMonitor.getCastDeviceName() : null;
    }

    public Episode getCurrentEpisode() {
        return _player != null ? _player.getCurrentEpisode() : null;
    }

    /**
     * The container comes from the player's queue and is typed as Object, so callers must know its
     * concrete type.
     */
    public Object getCurrentContainer() {
        return _player != null ? _player.getQueue().getContainer() : null;
    }

    public String getCurrentContentTitle() {
        final Episode episode = getCurrentEpisode();
        return episode != null ? episode.getTitle() : null;
    }

    public String getCurrentContentSubtitle() {
        final Episode episode = getCurrentEpisode();
        final Show show = episode != null ? episode.getShow() : null;
        return show != null ? show.getTitle() : null;
    }

    public String getCurrentContentImageUrl() {
        final Episode episode = getCurrentEpisode();
        return episode != null ? episode.getImageOriginalUrl() : null;
    }

    public State getState() {
        return _state;
    }

    /**
     * Position and duration both report 0 when no player is loaded.
     */
    public long getPosition() {
        return _player != null ? _player.getPosition() : 0;
    }

    public long getDuration() {
        return _player != null ? _player.getDuration() : 0;
    }

    /**
     * Returns a new empty list on each call when no player exists.
     */
    public List<Episode> getEpisodes() {
        if (_player == null)
            return new ArrayList<>();

        return _player.getEpisodes();
    }

    public List<Episode> getNextEpisodes() {
        if (_player == null)
            return new ArrayList<>();

        return _player.getNextEpisodes();
    }

    /*
    ########################################################
    Methods: Audio Focus Change listener
    ########################################################
    */
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Called on the main looper, as set up in _acquireAudioFocus.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                LOGGER.info("Re-gained audio focus. Resume playback: " + _shouldResumeSoon);

                if (_shouldResumeSoon) {
                    _shouldResumeSoon = false;
                    play();
                }
                break;

            // Focus and locks are released before pause(). The PAUSED event the player then sends
            // finds _hasAudioFocus false, so the session is reported as stopped rather than
            // paused.
            case AudioManager.AUDIOFOCUS_LOSS:
                LOGGER.info("Audio focus lost. Stopping playback");

                // Don't resume when the focus is gained again
                _shouldResumeSoon = false;

                // Release locks and audio focus
                _releaseWifiLock();
                _releaseAudioFocus();
                _releaseWakeLock();

                // Stop playback
                pause();
                break;

            // Resumption is only armed if something was playing; otherwise a later focus gain
            // would start playback the user never asked for.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                final boolean isPlaying = isPlaying();
                LOGGER.info("Audio focus temporarily lost. Pausing playback: " + isPlaying);

                // Mark the player should resume as soon as we regain the audio focus, then pause it.
                if (isPlaying) {
                    _shouldResumeSoon = true;
                    pause();
                }
            }
            break;

            // No volume change is made here; playback continues at its current level.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                LOGGER.info("Audio focus temporarily lost. Ducking the volume. ");

                // NOOP
                break;
        }
    }

    /*
    ########################################################
    Methods
    ########################################################
    */
    protected void _release() {
        // Disposed first so events the player emits while being released are not handled as
        // current-player events.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        // Dispose the player
        if (_player != null) {
            // Notify a change to current episode
            _bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE, PlaybackEpisodeChangeEvent.create(null, _player.getCurrentEpisode()));

            // Notify a change to queue (we do this before the player release to get queue infos)
            final List<Episode> episodes = _player.getEpisodes();
            // A removal event is sent only when the outgoing queue had episodes.
            if (!episodes.isEmpty()) {
                _bus.publish(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED, PlaybackQueueChangedEvent.removed(episodes));
            }

            // Notify the session changed
            _notifySession(PlaybackSessionStateChangeEvent.updated());

            // Release the player
            _player.release();
            _player = null;
        }

        // Release the audio focus
        _releaseAudioFocus();

        // Release locks
        _releaseWifiLock();
        _releaseWakeLock();

        // Unregister device events
        _unregisterNoisyReceiver();
    }

    /**
     * Builds a new player when replace is true or none exists; otherwise merges the episodes into
     * the current queue. An empty list changes nothing.
     */
    protected void _load(List<Episode> episodes, boolean replace) {
        if (episodes.isEmpty())
            return;

        //
        // When replacing, or when there is no player yet, a new player is loaded. Otherwise
        // we move the first episode on top, then enqueue all the others.
        //
        if (replace || _player == null) {
            // The old player must be released first: its subscription, locks and focus are freed
            // and its queue is announced as removed before the new one takes over.
            _release();

            // Instance a new episodes queue and load it to a new player
            final EpisodesQueue queue = new EpisodesQueue(episodes);
            LOGGER.info("Loading queue: {}", queue);

            // Enqueue the episodes to the repository
            _playbackQueueRepository
                    .enqueueEpisodes(queue.getEpisodes())
                    .subscribeOn(RxSchedulers.single())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe();

            // Instance the player
            _setState(State.LOADING);
            _player = _instancePlayer(queue);
            // Continuous-playback and speed preferences are applied before load() so the first
            // episode starts with them.
            _player.setContinuousPlaybackEnabled(_preferences.isPlaybackContinuousEnabled());
            _player.setSpeed(_preferences.getPlaybackSpeed());
            // Subscribing before load() means events emitted during loading have an observer. They
            // are delivered on the main thread, as the handler requires.
            _subscription = _player.observe().observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlayerEvent());
            _player.load();
        } else {
            // Get the first episode
            final Episode firstEpisode = episodes.get(0);

            // Move first episode to player queue (on top)
            _playbackQueueRepository
                    .moveEpisodeToPosition(firstEpisode, 0)
                    .subscribeOn(RxSchedulers.single())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(new DefaultConsumer<Boolean>() {
                        @Override
                        protected void _accept(Boolean success) {
                            if (success) {
                                // Actually move the player to first episode
                                _player.moveTo(firstEpisode);
                            }
                        }
                    });

            // Enqueue the rest of episodes
            if (episodes.size() > 1)
                addToQueue(episodes.subList(1, episodes.size()));
        }
    }

    /**
     * Rebuilds the player from the stored queue. Stored episodes are reduced to their ids, each id
     * is fetched again from EpisodeRepository, and zip gathers the results in the stored order
     * before _load replaces the player. switchMap drops an unfinished fetch when the stored queue
     * emits a new list. An empty stored queue loads nothing.
     */
    private void restorePlayback() {
        // Reload episodes from repository
        _playbackQueueRepository
                .getEnqueuedEpisodes()
                .flatMap(enqueued -> Observable.fromIterable(enqueued)
                        .map(Episode::getEpisodeId)
                        .toList()
                        .toObservable()
                )
                .switchMap(episodeIds -> Observable.zip(
                        episodeIds.stream().map(_episodeRepository::getEpisode).collect(Collectors.toList()),
                        values -> Observable.fromArray(values).map(o -> (Episode) o).toList().toObservable()
                ))
                .flatMap(observable -> observable)
                .subscribeOn(RxSchedulers.single())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultConsumer<List<Episode>>() {
                    @Override
                    protected void _accept(List<Episode> episodes) {
                        _load(episodes, true);
                    }
                });
    }

    /**
     * Single-episode shortcut through the list version.
     */
    public void addToQueue(Episode episode) {
        addToQueue(Collections.singletonList(episode));
    }

    /**
     * Episodes are enqueued one after another in order through concatMap, and all() emits true
     * only if every enqueue returned true. Example: with three episodes where the second enqueue
     * returns false, the result is false and the player is left unchanged.
     */
    public void addToQueue(List<Episode> episodes) {
        if (episodes.isEmpty())
            return;

        // Enqueue the episode to the repository
        Observable.fromIterable(episodes)
                .concatMap(_playbackQueueRepository::enqueueEpisode)
                .all(success -> success)
                .toObservable()
                .subscribeOn(RxSchedulers.single())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultConsumer<Boolean>() {
                    @Override
                    protected void _accept(Boolean success) {
                        if (success) {
                            // With no player, load() builds one synchronously from the first
                            // episode, so _player is set before the rest are queued; for a single
                            // episode subList(1, 1) is empty. Playback then starts immediately.
                            if (_player == null) {
                                load(episodes.get(0));
                                _player.addToQueue(episodes.subList(1, episodes.size()));
                                play();
                            } else {
                                _player.addToQueue(episodes);
                            }
                        }
                    }
                });
    }

    /**
     * The repository is updated first; the player drops the episode only after a successful
     * dequeue.
     */
    public void removeFromQueue(Episode episode) {
        if (_player == null)
            return;

        // Dequeue the episode from the repository
        _playbackQueueRepository
                .dequeueEpisode(episode)
                .subscribeOn(RxSchedulers.single())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultConsumer<Boolean>() {
                    @Override
                    protected void _accept(Boolean success) {
                        if (success) {
                            _player.removeFromQueue(episode);
                        }
                    }
                });
    }

    /**
     * Indices refer to the player's next-episodes list, which excludes the current episode. The
     * repository queue includes the current episode at position 0, so the target is shifted by one
     * when there is one. Example: current C with next [A, B, D]; moving fromIndex 2 (D) to toIndex
     * 0 sends D to repository position 1, right after C, while the player gets indices 2 and 0. A
     * fromIndex outside the list throws IndexOutOfBoundsException from get.
     */
    public void reorderEpisodeInQueue(int fromIndex, int toIndex) {
        if (_player == null)
            return;

        // Get the episode being reordered
        final Episode episode = _player.getQueue().getNextEpisodes().get(fromIndex);

        // Calculate the destination index
        final int destinationIndex = _player.getQueue().getCurrentEpisode() != null ? toIndex + 1 : toIndex;

        // Move the episode to the new position to the repository
        _playbackQueueRepository
                .moveEpisodeToPosition(episode, destinationIndex)
                .subscribeOn(RxSchedulers.single())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultConsumer<Boolean>() {
                    @Override
                    protected void _accept(Boolean success) {
                        if (success) {
                            _player.reorderEpisodeInQueue(fromIndex, toIndex);
                        }
                    }
                });
    }

    /**
     * The player type is chosen when the player is created; a later cast session change is handled
     * by HandleCastSessionChange reloading the queue into a new player.
     */
    protected EpisodesQueuePlayer _instancePlayer(EpisodesQueue queue) {
        if (_castMonitor != null && _castMonitor.isSessionActive()) {
            return new EpisodesCastPlayer(_context, _bus, _appConfig, _userManager, _consentManager, queue);
        } else {
            // Mobile device playback
            return new EpisodesLocalPlayer(_context,
                    _bus,
                    _appConfig,
                    _network,
                    _episodeRepository,
                    _userManager,
                    _preferences,
                    _consentManager,
                    queue
            );
        }
    }

    /**
     * The flag is set before registering so a second call returns early. While casting nothing is
     * registered, because unplugging headphones does not affect remote audio.
     */
    protected void _registerNoisyReceiver() {
        if (_noisyReceiverRegistered)
            return;

        // Skip when casting: the Android device is not playing audio locally
        if (_castMonitor != null && _castMonitor.isSessionActive())
            return;

        LOGGER.debug("Register to AUDIO_BECOMING_NOISY event");
        _noisyReceiverRegistered = true;
        final IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        _context.registerReceiver(_noisyReceiver, filter);
    }

    protected void _unregisterNoisyReceiver() {
        if (!_noisyReceiverRegistered)
            return;

        LOGGER.debug("Unregister from AUDIO_BECOMING_NOISY event");
        _noisyReceiverRegistered = false;
        _context.unregisterReceiver(_noisyReceiver);
    }

    /**
     * Returns true without asking the system when focus is already held or a cast session is
     * active. Because delayed gain is refused, any result other than GRANTED means failure, and
     * _hasAudioFocus stays false.
     */
    protected boolean _acquireAudioFocus() {
        if (_hasAudioFocus)
            return true;

        // Skip when casting: the Android device is not playing audio locally
        if (_castMonitor != null && _castMonitor.isSessionActive())
            return true;

        LOGGER.info("Acquiring audio focus");
        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        _focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setAcceptsDelayedFocusGain(false)
                .setWillPauseWhenDucked(false)
                .setOnAudioFocusChangeListener(this, new Handler(Looper.getMainLooper()))
                .build();

        int result = _audioManager.requestAudioFocus(_focusRequest);

        if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LOGGER.error("Failed to acquire audio focus");
            return false;
        }

        _hasAudioFocus = true;
        return true;
    }

    /**
     * Skipped while casting; the isHeld check avoids acquiring twice.
     */
    protected void _acquireWifiLock() {
        if (_wifiLock.isHeld())
            return;

        // Skip when casting: the Android device is not downloading audio locally
        if (_castMonitor != null && _castMonitor.isSessionActive())
            return;

        LOGGER.debug("Acquiring wifi lock");
        _wifiLock.acquire();
    }

    /**
     * Partial wake lock so the CPU keeps running with the screen off during local playback;
     * skipped while casting.
     */
    protected void _acquireWakeLock() {
        if (_wakeLock.isHeld())
            return;

        // Skip when casting: the Android device is not downloading audio locally
        if (_castMonitor != null && _castMonitor.isSessionActive())
            return;

        LOGGER.debug("Acquiring wake lock");
        _wakeLock.acquire();
    }

    /**
     * Returns early without focus; the null check on _focusRequest guards the abandon call.
     */
    protected void _releaseAudioFocus() {
        if (!_hasAudioFocus)
            return;

        LOGGER.info("Releasing audio focus");
        if (_focusRequest != null) {
            _audioManager.abandonAudioFocusRequest(_focusRequest);
            _focusRequest = null;
        }
        _hasAudioFocus = false;
    }

    protected void _releaseWifiLock() {
        if (!_wifiLock.isHeld())
            return;

        LOGGER.debug("Releasing wifi lock");
        _wifiLock.release();
    }

    protected void _releaseWakeLock() {
        if (!_wakeLock.isHeld())
            return;

        LOGGER.debug("Releasing wake lock");
        _wakeLock.release();
    }

    /**
     * Same-state transitions are dropped, so a player reporting ERROR after PAUSED publishes no
     * second PAUSED event.
     */
    private void _setState(State state) {
        if (_state == state)
            return;

        // Logged as old state followed by new state.
        LOGGER.info(String.format("Event change: %s -> %s", _state, state));

        _state = state;
        _bus.publish(ListeningEventQueues.PLAYBACK_STATE_CHANGE, PlaybackStateChangeEvent.create(state, getCurrentEpisode()));
    }

    private void _notifySession(PlaybackSessionStateChangeEvent event) {
        LOGGER.debug("Session state change: " + event.getState());
        _bus.publish(ListeningEventQueues.PLAYBACK_SESSION_STATE_CHANGE, event);
    }

    /**
     * Maps player states onto State and ties device resources to actual playback.
     */
    private void _handlePlayerStateChange(PlayerStateChangeEvent event) {
        switch (event.getState()) {
            case LOADED:
                _setState(State.PAUSED);
                break;

            // Resources are acquired here as well as in play(), covering playback the player
            // starts on its own, such as moving to the next episode. The acquire helpers return
            // early when already held, so the repeat is harmless.
            case PLAYING: {
                _setState(State.PLAYING);
                _notifySession(PlaybackSessionStateChangeEvent.playing());

                // Acquire resources
                _acquireAudioFocus();
                _acquireWifiLock();
                _acquireWakeLock();
                _registerNoisyReceiver();
            }
            break;

            case BUFFERING:
                _setState(State.BUFFERING);
                break;

            // Error and ended are both treated as paused. Locks and the noisy receiver are
            // released, but audio focus is kept so that play() can resume without asking again.
            case PAUSED:
            case ERROR:
            case ENDED:
                _setState(State.PAUSED);

                // Release resources
                _unregisterNoisyReceiver();
                _releaseWifiLock();
                _releaseWakeLock();

                // Update session state, if we still have focus
                if (_hasAudioFocus)
                    _notifySession(PlaybackSessionStateChangeEvent.paused());
                else
                    _notifySession(PlaybackSessionStateChangeEvent.stopped());
                break;
        }
    }

    /*
    ################################################
    HandlePreferencesChange
    ################################################
    */
    private class HandlePreferencesChange extends DefaultConsumer<PreferenceChangeEvent> {
        @Override
        protected void _accept(PreferenceChangeEvent event) {
            // Preference names are compared as literal strings; a change applies at once to a
            // loaded player and is picked up in _load by later players.
            if ("spPlaybackContinuous".equals(event.getName())) {
                boolean enabled = _preferences.isPlaybackContinuousEnabled();
                LOGGER.info("Continuous playback changed to: " + enabled);

                if (_player != null)
                    _player.setContinuousPlaybackEnabled(enabled);
            }

            if ("spPlaybackSpeed".equals(event.getName())) {
                float speed = _preferences.getPlaybackSpeed();
                LOGGER.info("Playback speed changed to: " + speed);

                if (_player != null)
                    _player.setSpeed(speed);
            }
        }
    }

    /*
    ################################################
    HandlePlayerEvent
    ################################################
    */
    private class HandlePlayerEvent extends DefaultConsumer<PlayerEvent> {
        @Override
        protected void _accept(PlayerEvent event) {
            // Episodes queue's changes
            if (event instanceof PlaybackQueueChangedEvent) {
                final PlaybackQueueChangedEvent queueEvent = (PlaybackQueueChangedEvent) event;

                // Dequeue removed episodes
                if (queueEvent.getType() == PlaybackQueueChangedEvent.Type.ITEM_REMOVED) {
                    // Each removed episode goes through removeFromQueue, which dequeues it from
                    // the repository and, on success, asks the player to remove it as well.
                    queueEvent.getEpisodes().forEach(PlaybackManager.this::removeFromQueue);
                }

                _bus.publish(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED, queueEvent);
                _notifySession(PlaybackSessionStateChangeEvent.updated());
                return;
            }

            // Current episode's changes
            if (event instanceof PlaybackEpisodeChangeEvent) {
                _bus.publish(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE, (PlaybackEpisodeChangeEvent) event);
                _notifySession(PlaybackSessionStateChangeEvent.updated());
                return;
            }

            // Player's state changes
            if (event instanceof PlayerStateChangeEvent) {
                _handlePlayerStateChange((PlayerStateChangeEvent) event);
            }
        }
    }

    /*
    ################################################
    HandleAppStateChange
    ################################################
    */
    private class HandleAppStateChange extends DefaultConsumer<AppStateChangeEvent> {
        @Override
        protected void _accept(AppStateChangeEvent event) {
            // Restore the enqueued episodes when the app becomes active and nothing is loaded yet
            if (event.becameActive() && _state == State.NONE) {
                restorePlayback();
            }
        }
    }

    /*
    ################################################
    HandleNetworkStateChange
    ################################################
    */
    private class HandleNetworkStateChange extends DefaultConsumer<NetworkStateChangeEvent> {
        @Override
        protected void _accept(NetworkStateChangeEvent event) {
            // Get if the connection is restored
            final boolean connectionRestored = event.getState() != NetworkService.State.NONE;

            // Reload episodes when connection restored, we're paused and player's state is error
            if (connectionRestored && _state == State.PAUSED && _player.getState() == Player.State.ERROR) {
                restorePlayback();
            }
        }
    }

    /*
    ################################################
    HandleCastSessionChange
    ################################################
    */
    private class HandleCastSessionChange extends DefaultConsumer<CastSessionStateChangeEvent> {
        @Override
        protected void _accept(CastSessionStateChangeEvent event) {
            // With a session active, _instancePlayer builds a cast player. Episodes already loaded
            // on the cast device take priority; otherwise the current local queue is moved over.
            if (event.isActive()) {
                // Always reload the episodes into a new player instead of transferring them
                // from the current one.
                if (event.getCurrentEpisode() != null && !event.getLoadedEpisodes().isEmpty()) {
                    LOGGER.info("Restoring CAST playback");
                    _load(event.getLoadedEpisodes(), true);
                } else if (_player != null) {
                    LOGGER.info("Moving playback to CAST");
                    _load(_player.getEpisodes(), true);
                }
            } else {
                // After the session ends, reloading the same episodes makes _instancePlayer choose
                // the local player again.
                if (_player != null) {
                    LOGGER.info("Moving playback off CAST");
                    _load(_player.getEpisodes(), true);
                }
            }
        }
    }

    /*
    ########################################################
    Internal classes
    ########################################################
    */
    private class NoisyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only pauses; locks and the receiver are released when the player reports PAUSED.
            LOGGER.info("Headphones unplugged (AUDIO_BECOMING_NOISY)");
            pause();
        }
    }
}

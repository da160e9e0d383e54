/*
 * Wraps an inner streaming player for a single episode. Loading refetches the episode (falling
 * back to the current copy on error) and a playback token, then builds a media URL: a local file
 * when the episode is downloaded, otherwise a stitched HTTP route. It then creates the inner
 * player and mirrors that player's state changes into its own state. State transitions drive
 * listening sessions timed by a stopwatch, with a delayed start event and a stop event published
 * on the bus. An offline-status change during playback, or an expired token, makes the next play
 * or seek release and reload the inner player.
 */
package com.telmezo.playback.players;

import android.content.Context;

import androidx.core.util.Pair;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.events.AppStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.http.HttpCookieBuilder;
import com.telmezo.data.http.HttpRouteBuilder;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.Episode;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.repositories.exports.EpisodeExport;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.DefaultRunnable;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.time.AndroidStopwatch;
import com.telmezo.data.time.Stopwatch;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeEvent;
import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.offline.events.OfflineEpisodeStateChange;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EpisodePlayer extends AsyncPlayer {

  private static final Logger LOGGER = LoggerFactory.getLogger(EpisodePlayer.class);

  // -- PROPERTIES -------------------------------------------------------------------------------

  private Episode _episode;

  /**
   * Set when the offline status changes while playing. _shouldReloadPlayers reads it, and _release
   * clears it.
   */
  private boolean _offlineStateChanged;

  private final Context _context;
  private final EventBus _bus;
  private final AppConfig _appConfig;
  private final PreferencesManager _preferences;
  private final UserManager _userManager;
  private final EpisodeRepository _repository;
  private final ConsentManager _consentManager;

  private CompositeDisposable _subscription;
  private Disposable _startSubscription;

  private final Stopwatch _stopwatch;

  private Player _internalPlayer;
  /**
   * Token from the last load, or null when the token was invalid or missing. Once it expires, the
   * next play or seek reloads.
   */
  private AuthSSO playbackToken = null;

  // -- CONSTRUCTORS -----------------------------------------------------------------------------

  public EpisodePlayer(
      final Context context,
      final EventBus bus,
      final AppConfig appConfig,
      final UserManager userManager,
      final PreferencesManager preferences,
      final Episode episode,
      final EpisodeRepository repository,
      final ConsentManager consentManager
  ) {
    super("episode_" + episode.getEpisodeId());
    _context = context;
    _bus = bus;

    _appConfig = appConfig;
    _episode = episode;
    _repository = repository;
    _userManager = userManager;
    _preferences = preferences;
    _consentManager = consentManager;
    _subscription = new CompositeDisposable();
    _stopwatch = _createStopwatch();

    // Seek at the last known position
    if (episode.getPlayedLastPosition() > 0) {
      // The player is still IDLE here, so AsyncPlayer.seek only stores this as a pending seek,
      // which is applied once the state reaches LOADED.
      seek(episode.getPlayedLastPosition());
    }
  }

  // -- PUBLIC METHODS ---------------------------------------------------------------------------

  public Episode getEpisode() { return _episode; }

  @Override
  public void setSpeed(final float speed) {
    super.setSpeed(speed);

    // Before loading there is no inner player. The stored speed is applied when the inner player
    // is created.
    if (_internalPlayer != null) {
      _internalPlayer.setSpeed(speed);
    }
  }

  // -- ABSTRACT METHODS -------------------------------------------------------------------------

  @Override
  protected void _load() {
    // The episode and the token are fetched on the io scheduler, and the result is handled on the
    // main thread.
    _loadEpisodeObservable()
        .flatMap(episodeObject -> {
          Episode episode = (Episode) episodeObject;
          // A missing token is replaced by the invalid marker so the pair is still emitted. It
          // then becomes null below and the URL is built without a token.
          return _userManager.getPlaybackAuthSSOToken()
              .defaultIfEmpty(AuthSSO.getInvalidAuthSSO())
              .map(token -> Pair.create(episode, (AuthSSO) token));
        })
        .subscribeOn(RxSchedulers.io())
        .observeOn(RxSchedulers.mainThread())
        .subscribe(
            new DefaultObserver<Pair<Episode, AuthSSO>>() {

              @Override
              protected void _onNext(final Pair<Episode, AuthSSO> result) {
                // The refreshed episode replaces the stored one, so the URL and the restored
                // position use the latest data.
                _episode = result.first;
                playbackToken = result.second.isValid() ? result.second : null;

                // Build the url where the media to stream can be found
                String url = _buildMediaUrl(_episode, playbackToken, _consentManager);

                if (url == null) {
                  LOGGER.warn("No media URL for episode " + _episode);
                  // Entering ERROR makes AsyncPlayer call _release, which disposes any
                  // subscriptions.
                  _setState(State.ERROR);
                  return;
                }

                // Instance the player implementing streaming
                Player player = _instancePlayer(url);

                // If, for any reason, the player can't be created, put the
                // player in error state
                if (player == null) {
                  LOGGER.warn("Unable to create player for media url " + url);
                  _setState(State.ERROR);
                  return;
                }

                player.setSpeed(getSpeed());

                // Listen to the events emitted by the player and then update
                // the internal state
                _subscription.add(
                    player
                        .observe()
                        .subscribeOn(RxSchedulers.mainThread())
                        .subscribe(new HandlePlayerEvent()));

                // Keep a reference to the internal player
                _internalPlayer = player;

                // _internalPlayer must already be set here: entering LOADED makes AsyncPlayer
                // apply the pending seek and autoplay, and _seek and _play do nothing without an
                // inner player.
                _setState(State.LOADED);

                // If no seek was requested while the player was loading,
                // seek at the last known position if any
                if (!_hasPendingSeek() && _episode.getPlayedLastPosition() != 0) {
                  LOGGER.info(String.format("[%s] Restore previous position: %s", getName(), _episode.getPlayedLastPosition()));
                  seek(_episode.getPlayedLastPosition());
                }

                // Listen to offline state and application state changes
                _subscription.addAll(
                    _bus
                        .queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandleOfflineStateChange()),

                    _bus
                        .queue(EventQueues.APP_STATE_CHANGE)
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new HandleApplicationStateChange())
                );
              }

              @Override
              protected void _onError(Throwable e) {
                _setState(State.ERROR, e);
              }
            });
  }

  private boolean _shouldReloadPlayers() {
    // A reload is needed when the offline file appeared or disappeared, or the playback token has
    // expired.
    return _offlineStateChanged || (playbackToken != null && playbackToken.isExpired());
  }

  @Override
  protected void _release() {
    if (_subscription != null) {
      // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
      // needed for the next load.
      _subscription.dispose();
      _subscription = new CompositeDisposable();
    }

    if (_internalPlayer != null) {
      _internalPlayer.release();
      _internalPlayer = null;
    }
    // The next load reads the current offline status, so the deferred reload flag no longer
    // applies.
    _offlineStateChanged = false;
  }

  @Override
  protected void _play() {
    // Start the internal player
    if (_internalPlayer == null) {
      return;
    }
    if(_shouldReloadPlayers()) {
      // release returns to IDLE, and play on an unloaded player sets autoplay and calls load. The
      // new inner player therefore starts as soon as it reaches LOADED.
      release(); // release old player
      play(); // load again and play as soon as loaded
    } else {
      _internalPlayer.play();
    }
  }

  @Override
  protected void _pause() {
    if (_internalPlayer == null) {
      return;
    }

    // An inner player that cannot pause is released instead, and a later play loads it again.
    if (_internalPlayer.canPause()) {
      _internalPlayer.pause();
    } else {
      release();
    }
  }

  @Override
  protected void _seek(final long position) {
    if (_internalPlayer != null) {
      // If the current episode is live, seek is not supported.
      if (_episode.isLive()) {
        return;
      }

      // Captured before release, because release moves the state to IDLE and isPlaying would then
      // be false.
      boolean isPlaying = this.isPlaying();
      if(_shouldReloadPlayers()) {
        pause();
        release();

        // In IDLE this seek is stored as pending, and play reloads with autoplay. The position is
        // applied once the new inner player reaches LOADED.
        seek(position);

        if (isPlaying) {
          play();
        }
      } else {
        _internalPlayer.seek(position);

        // Seeking the inner player directly, then resuming it if the outer player was playing or
        // buffering.
        if (isPlaying) {
          _internalPlayer.play();
        }
      }
    }
  }

  @Override
  protected long _getPosition() {
    if (_internalPlayer == null) {
      return 0;
    }

    return _internalPlayer.getPosition();
  }

  @Override
  protected long _getDuration() {
    // The inner player's duration is used only once it reports a positive value; before that the
    // episode's stored duration is returned.
    if(_internalPlayer != null
        && _internalPlayer.getDuration() > 0) {
      return _internalPlayer.getDuration();
    }

    return _episode.getDuration();
  }


  // -- PRIVATE METHODS --------------------------------------------------------------------------

  private String _buildMediaUrl(Episode episode, AuthSSO playbackToken, ConsentManager consentManager) {
    // A downloaded episode plays from its local path; the token and privacy signals are used only
    // for the streamed route.
    if (episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADED) {
      LOGGER.info(String.format("[%s] The episode is available offline", getName()));
      return "file://" + episode.getOfflineFilepath();
    }

    return new HttpRouteBuilder(_appConfig).buildEpisodeStitchedUrl(
        episode,
        playbackToken != null ? playbackToken.getToken() : null,
        consentManager.getPrivacySignals());
  }

  private Observable _loadEpisodeObservable() {
    return _repository
        .getEpisode(_episode.getEpisodeId(), EnumSet.of(EpisodeExport.USER_PLAY))
        .onErrorReturn(throwable -> _repository.MAP_EPISODE.apply(_episode));
  }

  protected Player _instancePlayer(final String url) {
    // The cookie and app id headers go to the inner player together with the URL and the user
    // agent. Subclasses can override this method to supply a different Player.
    Map headers = new HashMap<>();

    headers.put("Cookie", new HttpCookieBuilder(_preferences).buildTelmezoCID());
    headers.put("X-Telmezo-App", _appConfig.getApiAppId());

    return new UrlPlayerExo(_context, "episode_" + _episode.getEpisodeId() + "_url", url, _appConfig.getUserAgent(), headers);
  }



  // -- PROTECTED METHODS ------------------------------------------------------------------------

  protected void _onPreStateChange(final State oldState, final State newState) {
    super._onPreStateChange(oldState, newState);

    // Runs before the state changes. PLAYING opens a session, PAUSED, IDLE and ERROR close it as
    // not completed, and ENDED closes it as completed. LOADING, LOADED and BUFFERING leave the
    // session running, so a buffering pause does not end it.
    switch (newState) {
      case PLAYING:
        _scheduleNotifyStart();
        break;

      case PAUSED:
      case IDLE:
      case ERROR:
        _notifyStop(false);
        break;

      case ENDED:
        _notifyStop(true);
        break;
    }
  }

  // -- PRIVATE METHODS --------------------------------------------------------------------------

  protected Stopwatch _createStopwatch() {
    // Kept as a protected factory so subclasses can provide a different Stopwatch.
    return new AndroidStopwatch();
  }

  private void _scheduleNotifyStart() {
    // A session already running is kept, so going from BUFFERING back to PLAYING does not schedule
    // a second start.
    if (_stopwatch.isStarted()) {
      return;
    }

    _stopwatch.start();
    // The start event is delayed by startDelayForEpisode; the handle is kept so _notifyStop can
    // cancel it.
    _startSubscription = RxSchedulers.mainThread().scheduleDirect(
        new NotifyStart(),
        PlaybackEpisodeEvent.startDelayForEpisode(_episode),
        TimeUnit.MILLISECONDS
    );
  }

  private void _notifyStart() {
    // Guards against a start that fires after the session was stopped and reset.
    if (!_stopwatch.isStarted()) {
      return;
    }

    // Clearing the handle records that the start was published, which _notifyStop checks.
    _startSubscription = null;
    _bus.publish(
        ListeningEventQueues.PLAYBACK_EPISODE_EVENT,
        PlaybackEpisodeEvent.start(_episode, _stopwatch.getStart(), getPosition(), true)
    );
  }

  private void _notifyStop(boolean completed) {
    if (!_stopwatch.isStarted()) {
      return;
    }
    _stopwatch.stop();

    // If no start event was notified, then we just cancel the start
    // event instead of notifying both start and stop
    if (_startSubscription == null) {
      _bus.publish(
          ListeningEventQueues.PLAYBACK_EPISODE_EVENT,
          PlaybackEpisodeEvent.stop(_episode, _stopwatch.getStart(), _stopwatch.getStop(), _getPosition(), completed, true)
      );
    } else {
      _startSubscription.dispose();
      _startSubscription = null;
    }

    // Resetting allows the next PLAYING transition to open a new session.
    _stopwatch.reset();
  }

  // -- PRIVATE CLASSES --------------------------------------------------------------------------

  private class HandlePlayerEvent extends DefaultConsumer<PlayerEvent> {

    protected void _accept(final PlayerEvent event) {
      if (event instanceof PlayerStateChangeEvent) {
        PlayerStateChangeEvent e = (PlayerStateChangeEvent)event;

        // Inner state changes, including any error, become this player's state, so the ERROR and
        // ENDED handling above applies to them.
        _setState(e.getState(), e.getError());
      }
    }
  }

  private class HandleOfflineStateChange extends DefaultConsumer<OfflineEpisodeStateChange> {

    protected void _accept(final OfflineEpisodeStateChange change) {
      // Offline changes for other episodes are ignored.
      if (!ObjectUtil.safeEquals(change.getEpisode().getEpisodeId(), _episode.getEpisodeId())) {
        return;
      }

      LOGGER.debug(String.format("[%s] The episode offline state is changed to: %s", getName(), change.getEpisode().getOfflineStatus()));

      _episode.setOfflineStatus(change.getEpisode().getOfflineStatus());
      _episode.setOfflineAt(change.getEpisode().getOfflineAt());
      _episode.setOfflineFilepath(change.getEpisode().getOfflineFilepath());

      boolean isDownloaded = _episode.getOfflineStatus() == Episode.OfflineStatus.DOWNLOADED;
      boolean isRemoved = _episode.getOfflineStatus() == Episode.OfflineStatus.NONE;

      // Intermediate statuses do not change which URL would be built, so only a finished download
      // or a removal triggers a reload.
      if (!isDownloaded && !isRemoved) {
        return;
      }

      // If the player is not playing, we can release it and start loading again
      if (!isPlaying()) {
        LOGGER.info(String.format("[%s] The episode offline state is changed, release the player immediately", getName()));
        release();
        load();
      } else {
        LOGGER.info(String.format("[%s] The episode offline state is changed, release the player ASAP", getName()));
        _offlineStateChanged = true;
      }
    }
  }

  private class HandleApplicationStateChange extends DefaultConsumer<AppStateChangeEvent> {

    @Override
    protected void _accept(AppStateChangeEvent state) {
      // When the app stops being active and nothing is playing, the inner player is released; a
      // later play loads it again.
      if(!state.becameActive() && !isPlaying()) {
        release();
      }
    }
  }

  private class NotifyStart extends DefaultRunnable {

    @Override
    protected void _run() {
      // Runs on the main thread once the start delay has passed, unless _notifyStop disposed it
      // first.
      _notifyStart();
    }
  }
}

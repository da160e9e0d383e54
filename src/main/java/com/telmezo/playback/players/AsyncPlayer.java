package com.telmezo.playback.players;

import com.telmezo.events.PlayerEvent;
import com.telmezo.events.PlayerStateChangeEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base state machine for players. Subclasses implement the underscore hooks. A play or seek
 * requested before the player is loaded is stored and replayed when the state reaches LOADED.
 */
public abstract class AsyncPlayer implements Player {

  private static final Logger LOGGER = LoggerFactory.getLogger(AsyncPlayer.class);

  // -- PROPERTIES -------------------------------------------------------------------------------

  private final String _name;

  private State _state;

  private boolean _autoplay;

  private long _seekTo;
  private float _speed;

  private final PublishSubject _subject;

  private Throwable _lastError;

  private long _lastPosition;

  private long _lastStatusChange;



  // -- CONSTRUCTORS -----------------------------------------------------------------------------

  public AsyncPlayer(final String name) {
    _name = name;
    _state = State.IDLE;
    _autoplay = false;
    // -1 means no pending seek. seek() clamps to 0 or more, so -1 can never be a real target.
    _seekTo = -1;
    _subject = PublishSubject.create();
    _lastError = null;
    _lastPosition = 0;
    _lastStatusChange = 0;
    _speed = 1.0f;
  }



  // -- PUBLIC METHODS ---------------------------------------------------------------------------

  @Override
  public void setSpeed(final float speed) {
    _speed = speed;
  }

  public float getSpeed() {
    return _speed;
  }

  @Override
  public Observable<PlayerEvent> observe() {
    return _subject;
  }


  public String getName() {
    return _name;
  }

  public String toString() {
    return "{ AsyncPlayer " + _name + " }";
  }

  public void load() {
    // Loading starts only from IDLE or ERROR. Calls while loading or loaded are ignored.
    if (_state != State.IDLE && _state != State.ERROR) {
      return;
    }

    _setState(State.LOADING);

    try {
      _load();
    } catch (Throwable e) {
      LOGGER.error(String.format("[%s] Unhandled exception while loading player: %s", _name, e.getMessage()), e);
      _setState(State.ERROR, e);
    }

    // Seek to the last known position if requested in playing
    // and if the subclass can seek while the player is loading
    if (_state == State.LOADING && _seekTo > -1 && _canSeekWhileLoading()) {
      long position = _seekTo;
      // Cleared before seeking so the LOADED hook does not apply the same position a second time.
      _seekTo = -1;

      seek(position);
    }
  }

  public void release() {
    // Nothing to do if the player is already released
    if (_state == State.IDLE) {
      return;
    }

    LOGGER.info(String.format("[%s] Releasing player", _name));
    // The IDLE transition runs the state hooks and notifies observers before the subclass frees
    // its resources.
    _setState(State.IDLE);
    _autoplay = false;
    _seekTo = -1;
    _lastStatusChange = 0;
    _release();
  }

  public void play() {
    LOGGER.debug(String.format("[%s] Play. current state: %s ", _name, _state));

    if (!isLoaded()) {
      // Playback starts from the LOADED hook once loading completes.
      _autoplay = true;
      load();
      return;
    }

    if (isPlaying()) {
      return;
    }

    _setState(State.BUFFERING);
    _play();
  }

  public void pause() {
    LOGGER.debug(String.format("[%s] Pause. current state: %s ", _name, _state));

    // If the player is loading, we just disable the autoplay
    if (isLoading()) {
      // Cancels a play requested before loading finished. A pending seek is kept.
      _autoplay = false;
      return;
    }

    if (!isPlaying()) {
      return;
    }

    _setState(State.PAUSED);
    _pause();
  }

  public boolean canPause() {
    return true;
  }

  public void seek(long position) {
    // Ensure the position to seek to is not negative
    position = Math.max(0, position);

    LOGGER.debug(String.format("[%s] Seek to %d. current state: %s ", _name, position, _state));

    // Without loaded media the position is stored and applied after loading.
    if (_state == State.IDLE || _state == State.ERROR) {
      _seekTo = position;
    } else if (_state == State.LOADING && !_canSeekWhileLoading()) {
      _seekTo = position;
    } else {
      _seek(position);
    }
  }

  public long getPosition() {
    switch (_state) {
      case IDLE:
      case ERROR:
        // If the player is released and we have a pending seek, then
        // the position should be the last requested seek, otherwise
        // the last known actual player position
        _lastPosition = _hasPendingSeek() ? _seekTo : _lastPosition;
        break;

      case LOADING:
        // If the player is loading but it supports seeking while the player
        // is loading, then get the actual position; otherwise we use the
        // position the player will seek to
        _lastPosition = _canSeekWhileLoading() ? _getPosition() : _hasPendingSeek() ? _seekTo : _lastPosition;
        break;

      default:
        _lastPosition = _getPosition();
        break;
    }

    return _lastPosition;
  }

  public long getDuration() {
    return _getDuration();
  }

  public State getState() {
    return _state;
  }

  public boolean isPlaying() {
    return _state.equals(State.PLAYING) || _state.equals(State.BUFFERING);
  }

  public boolean isLoaded() {
    return _state != State.IDLE && _state != State.LOADING && _state != State.ERROR;
  }

  public boolean isLoading() {
    return _state == State.LOADING;
  }



  // -- PROTECTED METHODS ------------------------------------------------------------------------

  protected void _onPreStateChange(final State oldState, final State newState) { }

  protected void _onPostStateChange(final State oldState, final State newState) {
    if (newState == State.LOADED) {
      // Track the previous value of autoplay and seekTo before
      // resetting them
      boolean autoplay = _autoplay;
      long seekTo = _seekTo;

      // Ensure to reset autoplay and seekTo so that the calls below
      // will not trigger them again
      _autoplay = false;
      _seekTo = -1;

      // Seek runs before play so playback starts from the restored position.
      if (seekTo > -1) {
        seek(seekTo);
      }
      if (autoplay) {
        play();
      }
    } else if (newState == State.ERROR) {
      // On error, release the underlying resources
      _release();
    }
  }

  protected void _notify(final PlayerEvent event) {
    _subject.onNext(event);
  }

  protected boolean _hasPendingSeek() {
    return _seekTo != -1;
  }

  protected void _setState(final State state) {
    _setState(state, null);
  }

  protected void _setState(final State state, final Throwable e) {
    final State oldState = _state;

    // A repeated state is a no-op, so observers see no duplicate events.
    if (oldState == state) {
      return;
    }

    // Elapsed time is logged only when leaving LOADING or BUFFERING. After release
    // _lastStatusChange is 0, so no timing is shown.
    if (_lastStatusChange != 0 && (oldState == State.LOADING || oldState == State.BUFFERING)) {
      long now = System.currentTimeMillis();
      LOGGER.info(String.format("[%s] Event change: %s -> %s (%s ms)", _name, oldState, state, now - _lastStatusChange));
    } else {
      LOGGER.info(String.format("[%s] Event change: %s -> %s", _name, oldState, state));
    }


    // Pre-hooks run while _state still holds the old value. Post-hooks run after observers have
    // been notified of the new state.
    _onPreStateChange(_state, state);
    final State previousState = _state;
    _state = state;
    _lastError = e;
    _lastStatusChange = System.currentTimeMillis();
    _notify(new PlayerStateChangeEvent(_state, _lastError));
    _onPostStateChange(previousState, _state);
  }

  protected boolean _canSeekWhileLoading() {
    return false;
  }

  protected abstract void _load();

  protected abstract void _release();

  protected abstract void _play();

  protected abstract void _pause();

  protected abstract void _seek(final long position);

  protected abstract long _getPosition();

  protected abstract long _getDuration();
}

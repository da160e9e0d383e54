package com.telmezo.playback.players;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.telmezo.data.http.HttpError;

import java.util.Collections;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ExoPlayer implementation for an inner UrlPlayer.
 */
public class UrlPlayerExo extends AsyncPlayer {

  private static final Logger LOGGER = LoggerFactory.getLogger(UrlPlayerExo.class);

  private final Context _context;
  private final String _resourceUrl;
  private final String _userAgent;
  private final Map _headers;

  private ExoPlayer _exoPlayer;

  private final ExoPlayerListener _exoPlayerListener;

  public UrlPlayerExo(Context context, String name, String resourceUrl, String userAgent, Map headers) {
    // Call super to set the name
    super(name + "_EXO");

    // Store properties
    _context = context;
    _resourceUrl = resourceUrl;
    _userAgent = userAgent;

    // A null map becomes an empty map, so the HTTP factory always gets non-null default headers.
    _headers = (headers != null) ? headers : Collections.EMPTY_MAP;

    // Init listeners
    _exoPlayerListener = new ExoPlayerListener();
  }

  /**
   * Set the playback speed.
   *
   * @param speed The playback speed.
   */
  public void setSpeed(float speed) {
    // Store the speed
    super.setSpeed(speed);

    // Set speed on the inner ExoPlayer object (if created)
    if (_exoPlayer != null) {
      // A pitch of 1.0 keeps the pitch unchanged at any speed.
      _exoPlayer.setPlaybackParameters(new PlaybackParameters(getSpeed(), 1.0f));
    }
  }

  /**
   * Setup the media playback.
   */
  protected void _load() {
    // Instance a new ExoPlayer
    _exoPlayer = _instanceExoPlayer();

    // Setup the ExoPlayer
    _exoPlayer.setPlayWhenReady(false);
    // The listener is attached before prepare() so the first state changes of this load are not
    // missed.
    _exoPlayer.addListener(_exoPlayerListener);

    // Set playback speed to ExoPlayer
    _exoPlayer.setPlaybackParameters(new PlaybackParameters(getSpeed(), 1.0f));

    // Create the media source and attach it to the player.
    _exoPlayer.setMediaSource(_createMediaSource(), true);
    _exoPlayer.prepare();
  }

  /**
   * Released the playback resources.
   */
  protected void _release() {
    // Release the ExoPlayer
    if (_exoPlayer != null) {
      // The listener is removed first so stop() and release() cannot change this player's state
      // during teardown.
      _exoPlayer.removeListener(_exoPlayerListener);
      _exoPlayer.stop();
      _exoPlayer.release();
      // Nulling the field turns play, pause, seek, position and duration into no-ops until the
      // next _load().
      _exoPlayer = null;
    }
  }

  /**
   * Start or resume the playback.
   */
  protected void _play() {
    if (_exoPlayer != null) {
      _exoPlayer.setPlayWhenReady(true);
    }
  }

  /**
   * Pause the playback.
   */
  protected void _pause() {
    if (_exoPlayer != null) {
      _exoPlayer.setPlayWhenReady(false);
    }
  }

  /**
   * Seek to a specific playback position.
   *
   * @param position Position to seek to.
   */
  protected void _seek(long position) {
    if (_exoPlayer != null) {
      _exoPlayer.seekTo(position);
    }
  }

  /**
   * Get playback's current position.
   *
   * @return Current playback position in ms.
   */
  protected long _getPosition() {
    if (_exoPlayer != null) {
      return _exoPlayer.getCurrentPosition();
    }
    return 0;
  }

  /**
   * Stream duration.
   *
   * @return Current stream duration in ms.
   */
  protected long _getDuration() {
    if (_exoPlayer != null) {
      // The player can report an unknown duration (C.TIME_UNSET) before the stream length is
      // known.
      return _exoPlayer.getDuration();
    }
    return 0;
  }

  protected ExoPlayer _instanceExoPlayer() {
    // High buffer sizes to try avoiding re-buffering on low bandwidth networks
    final int MIN_BUFFER_MS = 15 * 60 * 1000;
    // Min and max are both 15 * 60 * 1000 = 900000 ms (15 minutes), so the loader keeps filling
    // toward a full 15 minutes instead of pausing between two levels.
    final int MAX_BUFFER_MS = 15 * 60 * 1000;
    // Playback starts once 2.5 s is buffered; after a stall it waits for 5 s, which makes repeated
    // short stalls less likely.
    final int BUFFER_FOR_PLAYBACK_MS = 2500;
    final int BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    // Instance the laod control object
    DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
        .setBufferDurationsMs(MIN_BUFFER_MS, MAX_BUFFER_MS, BUFFER_FOR_PLAYBACK_MS,
            BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
        .build();

    // Instance a new ExoPlayer
    return new ExoPlayer.Builder(_context).setLoadControl(loadControl).build();
  }

  protected Uri _createResourceUri() {
    return Uri.parse(_resourceUrl);
  }

  protected MediaSource _createMediaSource() {
    Uri resourceUri = _createResourceUri();

    // Select the appropriate data source factory
    DataSource.Factory dataSourceFactory;

    // Only the "file" scheme reads from disk. Any other scheme, or none (a null scheme), goes over
    // HTTP.
    if ("file".equals(resourceUri.getScheme())) {
      dataSourceFactory = new FileDataSource.Factory();
    } else {

      // Cross-protocol redirects let an http URL redirect to https and the reverse.
      dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(_userAgent).setAllowCrossProtocolRedirects(true)
          .setDefaultRequestProperties(_headers);
    }

    // The extractor list limits probing to the audio containers below.
    return new ProgressiveMediaSource.Factory(dataSourceFactory, new AudioExtractorsFactory())
        .createMediaSource(new MediaItem.Builder().setUri(resourceUri).build());
  }

  /**
   * Return true if it's allowed to perform a seek while player is loading.
   *
   * @return True if it's allowed to performa a seek while player is loading.
   */
  protected boolean _canSeekWhileLoading() {
    return true;
  }

  private class ExoPlayerListener implements com.google.android.exoplayer2.Player.Listener {

    @Override
    public void onPlaybackStateChanged(int state) {
      switch (state) {
      case com.google.android.exoplayer2.Player.STATE_READY:
        // If ExoPlayer buffered enough audio to start or resume playback
        if (getState() == Player.State.LOADING) {
          LOGGER.debug(String.format("[%s] Ready to play (resourceUrl: %s) ", getName(), _resourceUrl));
          _setState(Player.State.LOADED);
        } else if (getState() == Player.State.BUFFERING) {
          LOGGER.debug(String.format("[%s] Buffering completed (resourceUrl: %s) ", getName(), _resourceUrl));
          _setState(Player.State.PLAYING);
        }
        break;
      case com.google.android.exoplayer2.Player.STATE_BUFFERING:
        // If the ExoPlayer is in buffering state
        if (getState() == Player.State.PLAYING) {
          LOGGER.debug(String.format("[%s] Start buffering (resourceUrl: %s) ", getName(), _resourceUrl));
          _setState(Player.State.BUFFERING);
        }
        break;
      case com.google.android.exoplayer2.Player.STATE_ENDED:
        // If playback ended
        LOGGER.debug(String.format("[%s] Playback completed (resourceUrl: %s) ", getName(), _resourceUrl));
        _setState(Player.State.ENDED);
        break;
      }
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
      // If playback started playing after a buffering
      if (playWhenReady && (getState() == Player.State.BUFFERING)) {
        LOGGER.debug(String.format("[%s] Buffering completed (resourceUrl: %s) ", getName(), _resourceUrl));
        _setState(Player.State.PLAYING);
      }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
      // Parse the ExoPlayer error
      Exception exception = error;
      // An HTTP status failure becomes an HttpError carrying the response code; every other error
      // is passed on unchanged.
      if (error.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
        exception = new HttpError(((HttpDataSource.InvalidResponseCodeException) error.getCause()).responseCode, error.getMessage());
      }

      // Log error
      if (isLoading()) {
        LOGGER.error(String.format("[%s] Prepare error: %s (resourceUrl: %s)", getName(), exception.getMessage(), _resourceUrl));
      } else {
        LOGGER.error(String.format("[%s] Playback error: %s (resourceUrl: %s)", getName(), exception.getMessage(), _resourceUrl));
      }

      // Set state to error
      _setState(Player.State.ERROR, exception);
    }
  }

  private static class AudioExtractorsFactory implements ExtractorsFactory {

    @Override
    public Extractor[] createExtractors() {
      return new Extractor[] {
          new Mp3Extractor(9),
          new Mp4Extractor(),
          new FragmentedMp4Extractor(),
          new AdtsExtractor(),
          new TsExtractor(),
          new WavExtractor(),
          new OggExtractor()
      };
    }
  }
}

/*
 * Holds the player screen's state in a StateFlow of PlayerUIState and turns the user's taps and
 * seek drags into PlaybackManager calls. Progress reaches the state two ways: a coroutine that
 * polls the manager every 250 ms, and direct refreshes after rewind and forward. Bus subscriptions
 * update the playback state, live flag and queue size. A seek runs from onSeekChange to
 * onSeekStopped, and isSeeking pauses polling in between so the dragged position is not
 * overwritten. Each progress change is also republished on the application bus.
 */
package com.telmezo.android.radio.player

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.android.radio.config.RadioAppConfig
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.PlayerUIProgressChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.models.Episode
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.events.PlaybackQueueChangedEvent
import com.telmezo.events.PlaybackStateChangeEvent
import com.telmezo.playback.PlaybackManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.math.max
import kotlin.properties.Delegates
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PlayerViewModel: ViewModel() {

  /**
   * These three are filled by the injector in init and must be set before any other code in init
   * reads them.
   */
  @Inject lateinit var appConfig: RadioAppConfig
  @Inject lateinit var playbackManager: PlaybackManager
  @Inject lateinit var bus: EventBus

  private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
  /**
   * The episode captured when a drag begins; it stays null when nothing was loaded then, which
   * silences the per-change events in onSeekChange.
   */
  private var seekingEpisode: Episode? = null
  private val _uiState: MutableStateFlow<PlayerUIState>
  val uiState: StateFlow<PlayerUIState>
  private val playbackUpdateJob: Job

  /**
   * Calls onSeekStarted only when the flag goes from false to true, so the many onSeekChange calls
   * in one drag start it once; resetting to false does nothing.
   */
  private var isSeeking: Boolean by Delegates.observable(false) { _, old, new ->
    if (new && !old) {
      onSeekStarted()
    }
  }

  init {
    // Initially the view model takes the injected dependencies
    Application.injector().inject(this)

    val manager = playbackManager
    val startState = PlayerUIState(
      playbackState = manager.state,
      isLive = manager.currentEpisode?.isLive ?: false,
      queueItems = manager.episodes.size
    )
    _uiState = MutableStateFlow(startState)
    uiState = _uiState

    // Started at construction, so polling runs for the whole life of the view model until
    // onCleared.
    playbackUpdateJob = playbackUpdateJob()

    // Subscribe to domain events
    disposables.addAll(
      // Bind to playback state changes
      bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
        .observeOn(RxSchedulers.mainThread())
        .subscribe(HandlePlaybackStateChange()),
      // Bind to episode changes
      bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
        .observeOn(RxSchedulers.mainThread())
        .subscribe(HandlePlaybackEpisodeChange()),
      // Bind to queue changes
      bus.queue(ListeningEventQueues.PLAYBACK_QUEUE_CHANGED)
        .observeOn(RxSchedulers.mainThread())
        .subscribe(HandleQueueChangeEvent()),
    )
  }

  /**
   * Stops the polling loop and drops the bus subscriptions, so no handler writes state after the
   * view model is cleared.
   */
  override fun onCleared() {
    playbackUpdateJob.cancel()
    disposables.clear()
    super.onCleared()
  }

  /**
   * Jumps back by the default 10000 ms, e.g. 45000 becomes 35000, then resumes playback and
   * refreshes progress at once instead of waiting for the next poll.
   */
  fun onRewindClick(jumpLength: Long = 10L.seconds.inWholeMilliseconds) {
    playbackManager.seek(playbackManager.position - jumpLength)
    playbackManager.play()

    hydrateProgress()
  }

  /**
   * Same as rewind but forward by 30000 ms by default.
   */
  fun onForwardClick(jumpLength: Long = 30L.seconds.inWholeMilliseconds) {
    playbackManager.seek(playbackManager.position + jumpLength)
    playbackManager.play()

    hydrateProgress()
  }

  // Schedule regular progress updates while the job is active
  private fun playbackUpdateJob(timeInterval: Long = 250): Job {
    return CoroutineScope(Dispatchers.Main).launch {
      while (isActive) {
        hydrateProgress()
        delay(timeInterval)
      }
    }
  }

  /**
   * Returns early during a drag, otherwise the poll would replace the position the user is
   * dragging to.
   */
  private fun hydrateProgress() {
    if (isSeeking) return
    // A negative duration from the manager is stored as 0, e.g. -1 becomes 0.
    _uiState.update { currentState ->
      currentState.copy(
        currentTime = playbackManager.position,
        totalDuration = max(0L, playbackManager.duration)
      )
    }
    // The event reads back the values just written, so it matches the new state.
    bus.publish(
      ApplicationEventQueues.PLAYER_UI_PROGRESS_CHANGE,
      PlayerUIProgressChangeEvent.create(
        playbackManager.currentEpisode,
        _uiState.value.currentTime,
        _uiState.value.totalDuration
      )
    )
  }

  // ACTIONS
  fun onShareClick(activity: BaseActivity?) {
    // Shares only when both the activity and a current episode exist; otherwise nothing happens.
    val episode = playbackManager.currentEpisode
    activity?.let {
      if (episode != null) {
        NavigationHelper.openShareEpisode(
          it, appConfig, episode
        )
      }
    }
  }

  fun onPlayClick() {
    playbackManager.toggle()
  }

  /**
   * The start event carries the time from before the drag, since onSeekChange sets isSeeking
   * before writing the new value.
   */
  internal fun onSeekStarted() {
    seekingEpisode = playbackManager.currentEpisode
    if (seekingEpisode != null) {
      bus.publish(
        ApplicationEventQueues.PLAYER_UI_PROGRESS_CHANGE,
        PlayerUIProgressChangeEvent.create(
          seekingEpisode,
          _uiState.value.currentTime,
          playbackManager.duration
        )
      )
    }
  }

  fun onSeekChange(value: Float) {
    // On the first change of a drag this runs onSeekStarted, so seekingEpisode is set before it is
    // read below.
    isSeeking = true

    // The float is truncated, e.g. 12345.9 becomes 12345.
    _uiState.update { it.copy(currentTime = value.toLong()) }
    val currentEpisode = seekingEpisode ?: return
    val episode = playbackManager.currentEpisode
    // Follow the episode currently loaded in the player
    if (currentEpisode != episode) {
      seekingEpisode = episode
    }

    bus.publish(
      ApplicationEventQueues.PLAYER_UI_PROGRESS_CHANGE,
      PlayerUIProgressChangeEvent.create(
        seekingEpisode,
        _uiState.value.currentTime,
        playbackManager.duration
      )
    )
  }

  fun onSeekStopped() {
    // Publish the final seek position of the episode being seeked
    if (seekingEpisode != null) {
      bus.publish(
        ApplicationEventQueues.PLAYER_UI_PROGRESS_CHANGE,
        PlayerUIProgressChangeEvent.create(
          seekingEpisode,
          _uiState.value.currentTime,
          playbackManager.duration
        )
      )
    }
    // Seeks to the last dragged time; if no drag happened this is the last polled time.
    playbackManager.seek(_uiState.value.currentTime)
    playbackManager.play()
    // Clearing the flag lets polling resume; clearing the episode readies the next drag.
    isSeeking = false
    seekingEpisode = null
  }

  // VIEW UPDATES

  fun setSettingsSheetVisibility(isVisible: Boolean) {
    _uiState.update { it.copy(isSettingsOpen = isVisible) }
  }

  fun setShouldDisplayQueue(isVisible: Boolean) {
    _uiState.update { it.copy(shouldDisplayQueue = isVisible) }
  }

  // EVENTS HANDLERS

  /**
   * Handle playback state change
   */
  private inner class HandlePlaybackStateChange : DefaultConsumer<PlaybackStateChangeEvent>() {
    override fun _accept(event: PlaybackStateChangeEvent) {
      _uiState.update {
        it.copy(playbackState = event.state)
      }
    }
  }

  /**
   * Handle playback episode change
   */
  private inner class HandlePlaybackEpisodeChange : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
    override fun _accept(event: PlaybackEpisodeChangeEvent) {
      // The live flag is read from the manager, not from the event.
      _uiState.update {
        it.copy(
          isLive = playbackManager.currentEpisode?.isLive ?: false,
        )
      }
    }
  }

  /**
   * Handle playback queue changes
   */
  private inner class HandleQueueChangeEvent : DefaultConsumer<PlaybackQueueChangedEvent>() {
    override fun _accept(event: PlaybackQueueChangedEvent) {
      // The count is taken from the manager's episode list, not from the event.
      _uiState.update {
        it.copy(queueItems = playbackManager.episodes.size)
      }
    }
  }
}

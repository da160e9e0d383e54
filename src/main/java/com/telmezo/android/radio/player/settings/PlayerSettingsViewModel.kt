package com.telmezo.android.radio.player.settings

import android.text.format.DateUtils

import androidx.lifecycle.ViewModel

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.PlaybackSleepStateChangeEvent
import com.telmezo.android.radio.playback.PlaybackSleepManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.bus.EventQueue
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.PreferenceChangeEvent
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.DefaultRunnable
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.FormatUtil
import com.telmezo.events.ListeningEventQueues
import com.telmezo.events.PlaybackEpisodeChangeEvent
import com.telmezo.playback.PlaybackManager

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.MutableStateFlow as stateFlowOf

/**
 * Holds the player settings screen state. With isPreview true nothing is injected or subscribed,
 * so the lateinit fields stay unset and any public handler would throw.
 */
class PlayerSettingsViewModel(
    isPreview: Boolean
) : ViewModel() {

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var playbackSleepManager: PlaybackSleepManager

    @Inject
    lateinit var preferences: PreferencesManager

    private val _uiState: MutableStateFlow<PlayerSettingsUIState> =
        stateFlowOf(PlayerSettingsUIState())
    val uiState: StateFlow<PlayerSettingsUIState> = _uiState

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        // Injection must run first, because the hydrate calls below read the lateinit fields.
        if (!isPreview) {
            // Inject dependencies.
            Application.injector().inject(this)

            // Hydrate before subscribing so the initial state reflects current values even if no
            // event ever arrives.
            hydratePlayNextEpisodeToggle()
            hydrateSleepTimer()
            hydratePlaybackSpeed()

            // Every source is delivered on the main thread, so _uiState updates never race each
            // other.
            disposables.addAll(
                // Subscribe to playback sleep state change events
                bus.queue(ApplicationEventQueues.PLAYBACK_SLEEP_STATE_CHANGE as EventQueue<PlaybackSleepStateChangeEvent>)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePlaybackSleepStateChange()),

                // Subscribe to preferences change events
                bus.queue(EventQueues.PREFERENCE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandlePreferencesChange()),

                // Subscribe to episode change events
                bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleEpisodeChange()),

                // Subscribe to refresh timeout
                RxSchedulers.mainThread().schedulePeriodicallyDirect(
                    HandleRefreshTimeout(),
                    1000,
                    1000,
                    TimeUnit.MILLISECONDS
                )
            )
        }
    }

    override fun onCleared() {
        // Disposes the bus subscriptions and stops the periodic refresh; otherwise the inner
        // handlers keep this ViewModel reachable.
        disposables.clear()
        super.onCleared()
    }

    /**
     * Go next episode checked
     */
    fun onPlayNextEpisodeToggle(isEnabled: Boolean) {
        preferences.setPlaybackContinuousEnabled(isEnabled)
        // Rehydrate directly instead of waiting for the preference event. While casting the toggle
        // stays checked and disabled whatever was stored.
        hydratePlayNextEpisodeToggle()
    }

    private fun hydratePlayNextEpisodeToggle() {
        _uiState.update {
            it.copy(
                playNextEpisode = if (playbackManager.isCasting) {
                    // We always want to play next episode when casting.
                    // We don't allow the user to disable it.
                    true
                } else {
                    preferences.isPlaybackContinuousEnabled
                },
                playNextEpisodeSwitchEnabled = playbackManager.isCasting.not()
            )
        }
    }

    /**
     * Hydrate the sleep timer status and label.
     */
    private fun hydrateSleepTimer() {
        // Remaining time is the stored timeout minus now, e.g. a timeout 90000 ms ahead passes
        // 90000 to formatMinutesMillis.
        _uiState.update {
            it.copy(
                playbackSleepEnabled = playbackSleepManager.isEnabled,
                playbackSleepCountDown = FormatUtil.formatMinutesMillis(
                    playbackSleepManager.currentTimeout - System.currentTimeMillis()
                )
            )
        }
    }

    private fun hydratePlaybackSpeed() {
        val isCasting = playbackManager.isCasting
        // No current episode counts as not live.
        val isLiveEpisode = playbackManager.currentEpisode?.isLive ?: false

        _uiState.update {
            it.copy(
                // Disable playback speed adjustment when casting or when the current
                // episode is live.
                playbackSpeedSliderEnabled = isCasting.not() && isLiveEpisode.not(),
                playbackSpeedSliderValue = preferences.playbackSpeed
            )
        }
    }

    /**
     * Called when the user clicks on the timeout off button.
     */
    fun onSleepSettingOffClick() {
        playbackSleepManager.turnOff()
    }

    /**
     * Called when the user click on the timeout 5min button.
     */
    fun onSleepSettingPlus5Click() {
        // Adds 5 * 60000 = 300000 ms to the sleep timeout.
        playbackSleepManager.sleepByAddingToTimeout(5 * DateUtils.MINUTE_IN_MILLIS)
    }

    /**
     * Called when the user click on the timeout 15min button.
     */
    fun onSleepSettingPlus15Click() {
        playbackSleepManager.sleepByAddingToTimeout(15 * DateUtils.MINUTE_IN_MILLIS)
    }

    /**
     * Called when the user click on the timeout 30min button.
     */
    fun onSleepSettingPlus30Click() {
        playbackSleepManager.sleepByAddingToTimeout(30 * DateUtils.MINUTE_IN_MILLIS)
    }

    /**
     * Called when the user drag or tap the slider for playback speed.
     */
    fun onSpeedSliderValueChange(speed: Float) {
        // Only moves the slider in the UI state; the preference is written once, on release.
        _uiState.update {
            it.copy(
                playbackSpeedSliderValue = speed
            )
        }
    }

    /**
     * Called when the user release the slider and the new speed value should be passed to
     * the player.
     */
    fun onSpeedSliderValueChangeFinished() {
        // Commits the last dragged value held in the UI state.
        preferences.setPlaybackSpeed(_uiState.value.playbackSpeedSliderValue)
    }

    /**
     * Preferences change handler
     */
    private inner class HandlePreferencesChange : DefaultConsumer<PreferenceChangeEvent>() {

        override fun _accept(event: PreferenceChangeEvent) {
            // Handle "play next episode" events
            if ("spPlaybackContinuous" == event.name) {
                hydratePlayNextEpisodeToggle()
            }

            if ("spPlaybackSpeed" == event.name) {
                hydratePlaybackSpeed()
            }
        }
    }

    /**
     * Sleep state change handler
     */
    private inner class HandlePlaybackSleepStateChange :
        DefaultConsumer<PlaybackSleepStateChangeEvent>() {
        override fun _accept(event: PlaybackSleepStateChangeEvent) {
            hydrateSleepTimer()
        }
    }

    /**
     * Runnable called to regularly updating the UI.
     */
    private inner class HandleRefreshTimeout : DefaultRunnable() {
        override fun _run() {
            hydrateSleepTimer()
        }
    }

    /**
     * Episode change handler
     */
    private inner class HandleEpisodeChange : DefaultConsumer<PlaybackEpisodeChangeEvent>() {
        override fun _accept(event: PlaybackEpisodeChangeEvent) {
            // Whether speed can be changed depends on whether the new episode is live.
            hydratePlaybackSpeed()
        }
    }

}

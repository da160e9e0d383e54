/*
 * Drives a download icon button for one episode by keeping the episode and its download progress
 * in a StateFlow and turning clicks into offline manager calls. Outside preview mode it injects
 * its dependencies and listens on the main thread for offline state changes. Each change for the
 * same episode replaces the stored episode and re-runs observeEpisodeProgress. That method follows
 * byte progress only while the episode is DOWNLOADING, with at most one subscription, and
 * otherwise resets progress to zero. onCleared clears both subscription containers.
 */
package com.telmezo.android.radio.common.episode

import android.content.Context
import android.widget.Toast

import androidx.lifecycle.ViewModel

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.common.DialogBuilder
import com.telmezo.android.radio.events.ApplicationEventQueues
import com.telmezo.android.radio.events.actions.CollectionActionEvent
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.data.bus.EventBus
import com.telmezo.data.download.DownloadManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.UserCollection
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.FormatUtil
import com.telmezo.events.UserCollectionEventQueues
import com.telmezo.offline.OfflineEpisodesManager
import com.telmezo.offline.events.OfflineEpisodeStateChange

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * ViewModel to manage the state of an EpisodeDownloadIconButton.
 */
class EpisodeDownloadIconButtonViewModel(isPreview: Boolean, episode: Episode, private val actionEventFrom: UserActionFrom) : ViewModel() {

    /**
     * Set only by the injector when not in preview, and reading an unset lateinit throws, so
     * preview instances must not call onDownloadClick or observeEpisodeProgress.
     */
    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var offlineManager: OfflineEpisodesManager

    private val _uiState = MutableStateFlow(EpisodeDownloadIconButtonUIState(episode))

    val uiState: StateFlow<EpisodeDownloadIconButtonUIState>
        get() = _uiState

    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * A separate container lets the progress subscription be dropped alone while the bus
     * subscription stays, and its size shows whether progress is being followed.
     */
    private val downloadProgressDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    init {
        if (!isPreview) {
            // Injection has to come first because the next statement reads bus and
            // observeEpisodeProgress reads offlineManager.
            Application.injector().inject(this)

            disposables.add(
                bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleOfflineChange())
            )

            observeEpisodeProgress()
        }
    }

    override fun onCleared() {
        disposables.clear()
        downloadProgressDisposable.clear()
        super.onCleared()
    }


    /**
     * Download button clicks handler
     */
    fun onDownloadClick(context: Context) {

        // An episode that cannot be downloaded gets a toast and no manager call, whatever its
        // offline status.
        if (!_uiState.value.episode.canDownload) {
            Toast.makeText(context, context.getString(R.string.offline_episode_disabled), Toast.LENGTH_SHORT).show()
            return
        }

        // NONE starts a download, DOWNLOADING or WAITING pauses, DOWNLOADED asks before removing,
        // PAUSED or FAILED resumes, and any other status does nothing.
        when (_uiState.value.episode.offlineStatus) {
            Episode.OfflineStatus.NONE -> offlineManager.downloadEpisode(_uiState.value.episode.copy())
            Episode.OfflineStatus.DOWNLOADING, Episode.OfflineStatus.WAITING -> offlineManager.pauseEpisode(_uiState.value.episode.copy())
            Episode.OfflineStatus.DOWNLOADED -> {
                DialogBuilder.confirmation(
                    context,
                    context.getString(R.string.collection_offline_confirm_remove_title),
                    context.getString(R.string.common_remove),
                    object : DialogBuilder.ConfirmationDialogListener {
                        // The state is read when the user confirms, so the episode removed is the
                        // one stored at that moment, not at the click.
                        override fun onYes() {
                            offlineManager.removeEpisode(_uiState.value.episode.copy())

                            // Also publish a remove action event for the offline collection

                            bus.publish(
                                ApplicationEventQueues.USER_ACTION_COLLECTION,
                                CollectionActionEvent.remove(UserCollection.Type.OFFLINE_EPISODES, actionEventFrom)
                            )
                        }
                    }
                )
            }

            Episode.OfflineStatus.PAUSED, Episode.OfflineStatus.FAILED -> offlineManager.resumeEpisode(_uiState.value.episode.copy())
            else -> {}
        }
    }

    /**
     * Disposing first stops late progress events from overwriting the zeroed values set below.
     */
    private fun resetDownloadProgress() {
        downloadProgressDisposable.clear()

        _uiState.update { currentState ->
            currentState.copy(
                downloadProgress = 0f,
                downloadText = ""
            )
        }
    }

    fun observeEpisodeProgress() {
        if (_uiState.value.episode.offlineStatus == Episode.OfflineStatus.DOWNLOADING) {
            // This guard keeps one subscription, so repeated DOWNLOADING changes do not stack
            // duplicate progress streams.
            if (downloadProgressDisposable.size() == 0) {
                val disposable = offlineManager.observeEpisodeProgress(_uiState.value.episode)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(HandleEpisodeProgress())
                downloadProgressDisposable.add(disposable)
            }
        } else {
            resetDownloadProgress()
        }
    }

    private inner class HandleOfflineChange : DefaultConsumer<OfflineEpisodeStateChange>() {
        override fun _accept(event: OfflineEpisodeStateChange) {
            // The queue carries changes for every episode, and only the one matching this button's
            // episode by id is applied.
            if (!_uiState.value.episode.equalsById(event.episode)) {
                return
            }

            _uiState.update { currentState ->
                currentState.copy(
                    episode = event.episode
                )
            }

            // The new status may have entered or left DOWNLOADING, so progress observation is
            // started or stopped to match.
            observeEpisodeProgress()
        }
    }

    private inner class HandleEpisodeProgress : DefaultConsumer<DownloadManager.DownloadProgress>() {

        override fun _accept(downloadProgress: DownloadManager.DownloadProgress) {
            // A zero total is skipped to avoid dividing by zero, and the previous progress stays;
            // for example 5242880 of 10485760 bytes gives 0.5.
            if (downloadProgress.total == 0L) {
                return
            }

            _uiState.update { currentState ->
                currentState.copy(
                    downloadProgress = downloadProgress.current.toFloat() / downloadProgress.total.toFloat(),
                    downloadText = FormatUtil.formatBytes(downloadProgress.current)
                )
            }
        }
    }
}

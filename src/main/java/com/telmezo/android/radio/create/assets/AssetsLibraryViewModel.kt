/*
 * Keeps the assets library screen's state in one StateFlow and updates it from the asset manager,
 * an event bus and an ExoPlayer. On creation it loads the local asset list, reloads it on ADDED or
 * DELETED bus events, and merges UPDATED assets in place. The screen must call initPlayer before
 * previews can play; the player's listener and a 200 ms polling coroutine copy playback state,
 * isPlaying and progress into that state. handle dispatches actions, and both downloads and
 * previews first wait for downloadAssetIfNeeded on the io scheduler, then act on the main thread.
 * Every Rx subscription shares one CompositeDisposable, which onCleared clears along with
 * releasing the player.
 */
package com.telmezo.android.radio.create.assets

import android.content.Context
import android.net.Uri

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.telmezo.android.radio.Application
import com.telmezo.android.radio.create.assets.AssetsLibraryViewAction.DownloadAsset
import com.telmezo.android.radio.create.assets.AssetsLibraryViewAction.SelectCategory
import com.telmezo.android.radio.create.assets.AssetsLibraryViewAction.TogglePlaybackAsset
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.AudioLibraryAssetsStateChangeEvent
import com.telmezo.data.events.EventQueues.AUDIO_LIBRARY_ASSETS_STATE_CHANGE
import com.telmezo.data.managers.AudioLibraryAssetsManager
import com.telmezo.data.models.AudioLibraryAsset
import com.telmezo.data.rx.RxSchedulers.io
import com.telmezo.data.rx.RxSchedulers.mainThread

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * ViewModel that handles the business logic and screen state of the
 * assets library screen.
 */
class AssetsLibraryViewModel : ViewModel() {

    @Inject lateinit var bus: EventBus
    @Inject lateinit var audioLibraryAssetsManager: AudioLibraryAssetsManager

    /**
     * Null until initPlayer runs and again after onCleared; each use goes through ?., so actions
     * taken before initPlayer skip the player calls.
     */
    var player: ExoPlayer? = null
        private set

    // Player job
    private var playbackUpdateJob: Job? = null

    private val _uiState = MutableStateFlow(AssetsLibraryViewState.default)
    val uiState: StateFlow<AssetsLibraryViewState> = _uiState

    /**
     * Holds every Rx subscription made here, so clearing it in onCleared stops late results from
     * reaching state or callbacks.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Must run before loadAssets and the bus subscription, since both read the lateinit fields
        // it fills.
        Application.injector().inject(this)

        loadAssets()

        // Listen for audio library assets changes
        disposables.addAll(bus.queue(AUDIO_LIBRARY_ASSETS_STATE_CHANGE)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe { event: AudioLibraryAssetsStateChangeEvent ->
                when (event.state) {
                    AudioLibraryAssetsStateChangeEvent.State.ADDED,
                    AudioLibraryAssetsStateChangeEvent.State.DELETED -> {
                        loadAssets()
                    }
                    // Replaces each listed asset that matches an event asset by id, keeping order
                    // and unmatched entries; for example, [A, B, C] with event [B'] becomes [A,
                    // B', C]. Event assets not already listed are not added.
                    AudioLibraryAssetsStateChangeEvent.State.UPDATED -> _uiState.update { uiState ->
                        val currentAssets = _uiState.value.assets
                        val newList = ArrayList<AudioLibraryAsset>(currentAssets.size)
                        for (currentAsset in currentAssets) {
                            val updatedAsset: AudioLibraryAsset? = event.audioAssets.find { audioAsset ->
                                audioAsset.equalsById(currentAsset)
                            }
                            if (updatedAsset != null) {
                                newList.add(updatedAsset)
                            } else {
                                newList.add(currentAsset)
                            }
                        }
                        uiState.copy(
                            assets = newList
                        )
                    }
                }
            })
    }

    fun initPlayer(context: Context) {
        // The sheet calls this each time it opens, so the player of an earlier opening is released.
        player?.release()
        player = ExoPlayer.Builder(context).build()
        // The playbackState it stores is the player's raw state int.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                _uiState.update {  uiState ->
                    uiState.copy(
                        playbackState = state
                    )
                }
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                super.onIsPlayingChanged(isPlaying)
                _uiState.update {  uiState ->
                    uiState.copy(
                        isPlaying = isPlaying
                    )
                }
            }
        })

        preparePlaybackUpdateJob()
    }

    /**
     * Cancels the earlier polling job so that repeated initPlayer calls leave only one loop
     * running.
     */
    private fun preparePlaybackUpdateJob() {
        playbackUpdateJob?.cancel()
        playbackUpdateJob = viewModelScope.launch {
            // Ends when the job is cancelled here or in onCleared, or when viewModelScope is
            // cancelled.
            while (isActive) {
                player?.let {
                    _uiState.update { uiState ->
                        uiState.copy(
                            playbackProgress = if(it.isPlaying) {
                                (it.currentPosition.toFloat() / it.duration)
                            } else {
                                0f
                            }
                        )
                    }
                }

                delay(200)
            }
        }
    }

    /**
     * Polling stops before the player is released and nulled, so the loop reads no released
     * player.
     */
    override fun onCleared() {
        playbackUpdateJob?.cancel()
        disposables.clear()
        player?.release()
        player = null
        super.onCleared()
    }

    fun handle(action: AssetsLibraryViewAction) {
        when (action) {

            is SelectCategory -> {
                _uiState.update { uiState ->
                    uiState.copy(
                        selectedCategory = action.category
                    )
                }
            }

            is DownloadAsset -> {
                // Any preview is stopped first. The callback gets the asset held by the action,
                // not one returned by the download.
                stopPlayback()

                disposables.add(audioLibraryAssetsManager.downloadAssetIfNeeded(action.context, action.asset)
                    .subscribeOn(io())
                    .observeOn(mainThread())
                    .subscribe {
                        action.onCompletion(action.asset)
                    })
            }

            is TogglePlaybackAsset -> {
                // Three cases: if this asset is playing, it is only stopped; if another asset is
                // playing, that one stops and this one starts after the download; if nothing is
                // playing, this asset starts after the download.
                val isCurrentAsset = (_uiState.value.playingAsset?.equalsById(action.asset) ?: false)
                val isPlaying = player?.isPlaying ?: false

                if (isPlaying) {
                    stopPlayback()
                }

                if (!isCurrentAsset || !isPlaying) {
                    disposables.add(audioLibraryAssetsManager.downloadAssetIfNeeded(action.context, action.asset)
                        .subscribeOn(io())
                        .observeOn(mainThread())
                        .subscribe {
                            playAsset(action.context, action.asset)
                        })
                }
            }
        }
    }

    private fun loadAssets() {
        // Its result is not subscribed here; the local list below is read once, and each reload
        // adds one more subscription to disposables.
        audioLibraryAssetsManager.syncIfNeeded()

        disposables.addAll(audioLibraryAssetsManager.getLocalList()
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe { assets ->
                refreshAssetsList(assets as List<AudioLibraryAsset>)
            })
    }

    private fun refreshAssetsList(assets: List<AudioLibraryAsset>) {
        // Each reload stops any preview and clears playingAsset.
        stopPlayback()

        _uiState.update { uiState ->
            uiState.copy(
                assets = assets
            )
        }
    }

    /**
     * Public so the screen can also stop a preview itself. ExoPlayer's stop keeps the player,
     * which playAsset can prepare again.
     */
    fun stopPlayback() {
        player?.stop()

        _uiState.update {  uiState ->
            uiState.copy(
                playingAsset = null
            )
        }
    }

    private fun playAsset(context: Context, asset: AudioLibraryAsset) {
        val assetFile = asset.fileUrl(context)

        // With no local file nothing plays, and the state stays as it was.
        if (assetFile != null) {
            // Set before playback starts so that the screen can mark the row at once; isPlaying
            // follows later through the listener.
            _uiState.update {  uiState ->
                uiState.copy(
                    playingAsset = asset
                )
            }

            val mediaItem = MediaItem.fromUri(Uri.fromFile(assetFile))
            player?.setMediaItem(mediaItem)
            player?.prepare()
            player?.play()
        }
    }

    companion object
}

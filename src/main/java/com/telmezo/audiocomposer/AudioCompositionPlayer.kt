/*
 * Builds a streaming AudioTrack from the builder's config and feeds it from an
 * AudioPlaybackCoroutine on an IO scope. A BoundaryNotifierCoroutine runs alongside on its own
 * Default scope. Both coroutines receive the player itself and reach the track and the notify and
 * error methods through it. play() always tears down the previous track and scopes first. pause
 * and resume reuse the same track, and stop cancels both scopes and releases the track.
 */
package com.telmezo.audiocomposer

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Plays the builder's PCM stream on an AudioTrack. While playing, it reports the playback position
 * (progressUpdateFlow) and each source end time it passes (boundaryTimesFlow).
 */
class AudioCompositionPlayer(val builder: AudioCompositionBuilder) {

    /**
     * Never below 8192 bytes, even when the platform minimum for the format is smaller; the track
     * gets this same size.
     */
    val bufferSize: Int = maxOf(
        AudioTrack.getMinBufferSize(
            builder.builderConfig.sampleRate,
            builder.builderConfig.channelsConfig,
            builder.builderConfig.audioFormat
        ),
        MIN_BUFFER_SIZE
    )

    /**
     * Replaced on every play(), so check isInitialized before using it, as the methods below do.
     */
    lateinit var audioTrack: AudioTrack
        private set

    /** End time of each source in playback order, set by calculateBoundaryTimes(). */
    var boundaryTimes: List<Long> = emptyList()
        private set

    /**
     * Holds up to 64 pending values. tryEmit drops a value when a slow collector leaves that room
     * full, and values emitted with no collector are not kept.
     */
    private val boundaryFlow = MutableSharedFlow<Long>(extraBufferCapacity = 64)
    val boundaryTimesFlow: SharedFlow<Long> = boundaryFlow

    private val progressFlow = MutableSharedFlow<Long>(extraBufferCapacity = 64)
    val progressUpdateFlow: SharedFlow<Long> = progressFlow

    /**
     * Both scopes are null while nothing plays. The playback scope is recreated on resume, but the
     * notifier scope only on play.
     */
    private var playbackScope: CoroutineScope? = null
    private var notifierScope: CoroutineScope? = null

    fun calculateBoundaryTimes() {
        boundaryTimes = builder.calculateBoundaryTimes()
    }

    fun play() {
        // Cancels any running coroutines and releases the old track before a new one is built.
        stop()
        audioTrack = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setSampleRate(builder.builderConfig.sampleRate)
                    .setChannelMask(builder.builderConfig.channelsConfig)
                    .setEncoding(builder.builderConfig.audioFormat)
                    .build()
            )
            .setBufferSizeInBytes(bufferSize)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()
        audioTrack.play()

        launchPlayback()
        // The notifier runs from play until stop, and resume does not restart it.
        notifierScope = CoroutineScope(Dispatchers.Default + SupervisorJob()).also { scope ->
            scope.launch { BoundaryNotifierCoroutine(this@AudioCompositionPlayer).run(scope) }
        }
    }

    /** The playback coroutine ends by itself once it sees the track paused. */
    fun pause() {
        // Only a playing track is paused, and in any other state the call does nothing.
        if (::audioTrack.isInitialized && audioTrack.playState == AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.pause()
        }
    }

    fun resume() {
        if (::audioTrack.isInitialized && audioTrack.playState == AudioTrack.PLAYSTATE_PAUSED) {
            // The track restarts where it paused, and a fresh playback coroutine takes over
            // feeding it.
            audioTrack.play()
            launchPlayback()
        }
    }

    fun stop() {
        // The scopes are cancelled before the track is stopped and released, and then cleared so a
        // later call has nothing left to cancel.
        playbackScope?.cancel()
        notifierScope?.cancel()
        playbackScope = null
        notifierScope = null
        // Only an initialized track is stopped and released, so stop before the first play does
        // nothing.
        if (::audioTrack.isInitialized && audioTrack.state == AudioTrack.STATE_INITIALIZED) {
            audioTrack.stop()
            audioTrack.release()
        }
    }

    fun handleAudioTrackError(status: Int) {
        LOGGER.error("AudioTrack write failed with status $status")
    }

    fun notifyBoundaryTimeReach(timeMs: Long) {
        // Doesn't suspend, so any thread can call it. When the buffer is full it returns at once
        // and the value is lost.
        boundaryFlow.tryEmit(timeMs)
    }

    fun notifyProgressUpdate(timeMs: Long) {
        progressFlow.tryEmit(timeMs)
    }

    private fun launchPlayback() {
        // Cancelling first keeps a single playback coroutine writing to the track.
        playbackScope?.cancel()
        playbackScope = CoroutineScope(Dispatchers.IO + SupervisorJob()).also { scope ->
            scope.launch { AudioPlaybackCoroutine(this@AudioCompositionPlayer).run(scope) }
        }
    }

    companion object {
        private val LOGGER = LoggerFactory.getLogger(AudioCompositionPlayer::class.java)
        private const val MIN_BUFFER_SIZE = 8192
    }
}

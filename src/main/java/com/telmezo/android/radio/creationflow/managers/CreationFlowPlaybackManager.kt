/*
 * Plays clips from CreationSectionsManager, either straight on an ExoPlayer or, when crossfade is
 * enabled, by first exporting a mixed composition to a temp file and then playing that file. Each
 * public play call toggles: if the player is playing it only stops, otherwise it loads and starts
 * the requested items. The crossfade path builds one sequence per clip, applies fade effects and,
 * for every clip after the first, puts a background resource in front of it. A Transformer exports
 * the Composition, and its listener loads the result into the same player.
 */
package com.telmezo.android.radio.creationflow.managers

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.transformer.Composition
import androidx.media3.transformer.CompositionPlayer
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.EditedMediaItemSequence
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import com.telmezo.android.radio.R
import com.telmezo.android.radio.creationflow.effects.fadeAudioInEffect
import com.telmezo.android.radio.creationflow.effects.fadeAudioOutEffect
import java.io.File
import java.util.concurrent.TimeUnit

class CreationFlowPlaybackManager(private val context: Context, private val creationSectionsManager: CreationSectionsManager) {

    private val player = ExoPlayer.Builder(context).build()
    private val compositionPlayer = CompositionPlayer.Builder(context).build()

    // Configurable crossfade settings
    var isCrossfadeEnabled = false
    /**
     * Defaults to 300000 µs, which is 0.3 s; the fade effects use it, and each background clip is
     * cut short by its millisecond value.
     */
    var crossfadeDurationUs: Long = 300000L
        private set

    /**
     * Accepts any value without checks; it only takes effect on the next crossfade build.
     */
    fun setFadeDurationUs(duration: Long) {
        crossfadeDurationUs = duration
    }

    /**
     * Only isPlaying is checked, so a paused player counts as not playing and is reloaded from the
     * start.
     */
    fun playAllSections() {
        if (player.isPlaying) {
            player.stop()
        } else {
            if (isCrossfadeEnabled) {
                playMediaItemsWithCrossfade(creationSectionsManager.getAllMediaItems())
            } else {
                playMediaItems(creationSectionsManager.getAllMediaItems())
            }
        }
    }

    fun playSegment(segmentId: String) {
        if (player.isPlaying) {
            player.stop()
        } else {
            // An unknown id makes the manager return null, so nothing is loaded; crossfade is
            // never applied to a single segment.
            creationSectionsManager.getMediaItem(segmentId)?.let { mediaItem ->
                player.setMediaItem(mediaItem)
                player.prepare()
                player.play()
            }
        }
    }

    fun playSegments(sectionId: String) {
        if (player.isPlaying) {
            player.stop()
        } else {
            if (isCrossfadeEnabled) {
                playMediaItemsWithCrossfade(creationSectionsManager.getMediaItems(sectionId))
            } else {
                playMediaItems(creationSectionsManager.getMediaItems(sectionId))
            }
        }
    }

    private fun playMediaItems(mediaItems: List<MediaItem>) {
        // Replaces the whole playlist, and the items play back to back with no fades.
        player.setMediaItems(mediaItems)

        // Prepare and play
        player.prepare()
        player.play()
    }

    private fun playMediaItemsWithCrossfade(mediaItems: List<MediaItem>) {
        // An android.resource URI whose path is the raw resource's numeric id; every sequence
        // after the first starts with this track.
        val uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
            .path(R.raw.slow_hip_hop.toString())
            .build()

        val editedMediaItemSequences = mutableListOf<EditedMediaItemSequence>()
        // Running total in ms of the clipping end positions of the items handled so far.
        var time = 0L
        mediaItems.forEachIndexed { index, item ->
            
            if (index == 0) {
                // The first item only fades out; its end position is converted from ms to µs by
                // multiplying by 1000.
                val fadeOut = fadeAudioOutEffect(item.clippingConfiguration.endPositionMs * 1000, 2, fromVolume = 1f, toVolume = 0f, fadeDurationUs = crossfadeDurationUs)
                // In Media3's Effects the first list holds the audio processors and the second
                // holds the video effects, which is left empty here.
                val fadeOutItem = EditedMediaItem.Builder(item).setEffects(Effects(listOf(fadeOut), listOf())).build()
                // This sequence holds only the item, so it starts at time zero.
                editedMediaItemSequences.add(EditedMediaItemSequence(fadeOutItem))
            } else if (index == mediaItems.lastIndex) {
                // The last item fades in but does not fade out.
                val fadeIn = fadeAudioInEffect(item.clippingConfiguration.endPositionMs * 1000, 2, fromVolume = 0f, toVolume = 1f, fadeDurationUs = crossfadeDurationUs)
                val fadeInItem = EditedMediaItem.Builder(item).setEffects(Effects(listOf(fadeIn), listOf())).build()

                // Background track clipped to the time elapsed so far, placed before the item in its sequence
                val backgroundPluggedInMediaItem =
                    MediaItem.Builder()
                        .setUri(uri)
                        .setClippingConfiguration(
                            MediaItem.ClippingConfiguration.Builder()
                                .setStartPositionMs(0L)
                                .setEndPositionMs(time - TimeUnit.MICROSECONDS.toMillis(crossfadeDurationUs))
                                .build()
                        )
                        .build()
                val backgroundPluggedEditedInMediaItem = EditedMediaItem.Builder(backgroundPluggedInMediaItem).build()

                // The background plays first, so the item starts once the background ends.
                // Example: with end positions 5000 and 4000 ms and 300000 µs of crossfade, item
                // 1's background ends at 5000 − 300 = 4700 ms, overlapping item 0's fade-out.
                editedMediaItemSequences.add(EditedMediaItemSequence(backgroundPluggedEditedInMediaItem, fadeInItem))
            } else {
                // Middle items both fade in and fade out.
                val fadeIn = fadeAudioInEffect(item.clippingConfiguration.endPositionMs * 1000, 2, fromVolume = 0f, toVolume = 1f, fadeDurationUs = crossfadeDurationUs)
                val fadeOut = fadeAudioOutEffect(item.clippingConfiguration.endPositionMs * 1000, 2, fromVolume = 1f, toVolume = 0f, fadeDurationUs = crossfadeDurationUs)

                val fadeInOutItem = EditedMediaItem.Builder(item).setEffects(Effects(listOf(fadeIn, fadeOut), listOf())).build()

                val backgroundPluggedInMediaItem =
                    MediaItem.Builder()
                        .setUri(uri)
                        .setClippingConfiguration(
                            MediaItem.ClippingConfiguration.Builder()
                                .setStartPositionMs(0L)
                                .setEndPositionMs(time - TimeUnit.MICROSECONDS.toMillis(crossfadeDurationUs))
                                .build()
                        )
                        .build()
                val backgroundPluggedEditedInMediaItem = EditedMediaItem.Builder(backgroundPluggedInMediaItem).build()

                editedMediaItemSequences.add(EditedMediaItemSequence(backgroundPluggedEditedInMediaItem, fadeInOutItem))
            }

            // Added after the sequence is built, so each background covers only the earlier items.
            time += item.clippingConfiguration.endPositionMs
        }

        // Each sequence runs in parallel from time zero, and their audio is mixed into one output.
        val composition = Composition.Builder(editedMediaItemSequences).build()

        val transformer = Transformer.Builder(context)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .build()

        // A new temp file is made in the cache dir on every crossfade call.
        val outputFile = File.createTempFile("test-crossfade-result", ".mp4", context.cacheDir)
        val start = System.currentTimeMillis()




        val listener = object: Transformer.Listener {
            override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                println("Transformer: Completed!")

                val end = System.currentTimeMillis()
                // Example: 2500 ms elapsed gives 2.5, shown as "Saved file in 2.5 seconds".
                Toast.makeText(context, "Saved file in ${(((end - start) / 1000.0).toString())} seconds", Toast.LENGTH_SHORT).show()

                val item = MediaItem.Builder().setUri(Uri.fromFile(outputFile)).build()

                // Loading the exported file replaces whatever item the player held.
                player.setMediaItem(item)
                player.prepare()
                player.play()
            }

            // On failure the error is only printed and nothing is played.
            override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
                println("Transformer Error: ${exportException.toString()}")
            }
        }


        // The export writes to the temp file's path, and playback starts only from the onCompleted
        // callback.
        transformer.start(composition, outputFile.path)

        transformer.addListener(listener)
    }
}

/*
 * Plays a composed episode by flattening its sections and segments into a queue of playback items,
 * giving the matching audio groups to the composition builder and driving an
 * AudioCompositionPlayer over them. Two background coroutines collect the player's boundary-time
 * and progress flows. Under a lock on the queue, they drop finished items and publish
 * playback-change and progress events on the event bus. play is the entry point: it stops current
 * audio, clears tracks, loads the queue, computes boundary times, stamps them onto the items, sets
 * the background seek and then starts playback. pause and resume report the queue head, so they
 * expect a loaded queue.
 */
package com.telmezo.android.radio.create.audiobuilder

import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.asAudioGroup
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackChangeEvent
import com.telmezo.android.radio.events.create.ComposableEpisodePlaybackProgressEvent
import com.telmezo.audiocomposer.AudioCompositionBuilder
import com.telmezo.audiocomposer.AudioCompositionPlayer
import com.telmezo.data.bus.EventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ComposableEpisodePlayer(
    private val eventBus: EventBus,
    private val audioBuilder: AudioCompositionBuilder,
    private val storage: ComposableEpisodeStorage,
) {

    /**
     * Carried in every playback-change event; NONE is always sent with a null section and segment.
     */
    enum class State {
        NONE,
        BUFFERING,
        PLAYING,
        PAUSED,
    }

    private val logger: Logger = LoggerFactory.getLogger(ComposableEpisodePlayer::class.java)

    internal val audioPlayer = AudioCompositionPlayer(audioBuilder)
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the other.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val boundaryTimeJob: Job
    private val progressUpdateJob: Job

    /**
     * The head is the item now playing. The caller's thread and both collectors share this list,
     * so changes happen inside synchronized(queue).
     */
    internal val queue = mutableListOf<PlaybackQueueItem>()

    init {
        boundaryTimeJob = backgroundScope.launch {
            audioPlayer.boundaryTimesFlow.collect { boundaryTime ->
              synchronized(queue) {

                if (queue.isEmpty()) return@collect

                // A boundary is matched by its position in boundaryTimes. Times not in that list
                // are ignored.
                val index = audioPlayer.boundaryTimes.indexOf(boundaryTime)

                if (index >= 0) {
                    // The last boundary marks the end of the episode, so everything is dropped and
                    // NONE is published.
                    if (index == audioPlayer.boundaryTimes.lastIndex) {
                        queue.clear()

                        this@ComposableEpisodePlayer.notifyPlaybackChange(
                            ComposableEpisodePlaybackChangeEvent(
                                state = State.NONE,
                                section = null,
                                segment = null,
                            )
                        )
                    } else {
                        // Any earlier boundary ends the head item, and the next item is announced
                        // along with the one that just finished.
                        val previous = queue.removeAt(0)

                        this@ComposableEpisodePlayer.notifyPlaybackChange(
                            ComposableEpisodePlaybackChangeEvent(
                                state = State.PLAYING,
                                section = queue.first().section,
                                segment = queue.first().segment,
                                oldSection = previous.section,
                                oldSegment = previous.segment,
                            )
                        )
                    }
                }
              }
            }
        }

        progressUpdateJob = backgroundScope.launch {
            audioPlayer.progressUpdateFlow.collect { progress ->
              synchronized(queue) {
                // After stop() or the end of the episode, progress ticks are swallowed instead of
                // being reported.
                if (queue.isEmpty()) return@collect

                this@ComposableEpisodePlayer.notifyProgressUpdate(
                    ComposableEpisodePlaybackProgressEvent(
                        sectionProgress = queue.first().sectionProgress(progress),
                        segmentProgress = queue.first().segmentProgress(progress),
                    )
                )
              }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Functions for initialBackgroundAudioSeekTo()
    // ---------------------------------------------------------------------------------------------

    private fun adjustBackgroundAudioSeek(
        sections: List<ComposableSection>,
        fromSegment: ComposableSegment?
    ) {
        // Finds the first section that holds a segment with fromSegment's id; its background track
        // decides the seek.
        val selectedSection = sections.find { section ->
            section.segments.any { segment ->
                segment.id == fromSegment?.id
            }
        }

        val backgroundTrackDuration = selectedSection?.backgroundSegment?.trimmedDurationMs
        val startingTimeForSegment = getStartingTimeForSegment(sections, fromSegment)

        // Background audio loops, so the position is the elapsed time modulo its length. For
        // example, a start of 95000 ms over a 30000 ms track gives 5000.
        val correctedSeekToValue = if (backgroundTrackDuration != null) {
            // Since the background audio resets every time it reaches the end, we can calculate
            // where it should be by doing % on the duration
            val mod = startingTimeForSegment.mod(backgroundTrackDuration)

            // If for some reason there is no background track to seek, fallback to '0' (else
            // block) to start correctly
            mod
        } else {
            0L
        }

        audioBuilder.initialBackgroundAudioSeekTo(correctedSeekToValue)
    }


    private fun getStartingTimeForSegment(
        sections: List<ComposableSection>,
        fromSegment: ComposableSegment?
    ): Long {
        // A segment's start is the sum of the trimmed durations of every segment before it, in
        // section order. For example, segments of 10000 and 20000 ms followed by fromSegment give
        // 30000.
        if (fromSegment == null) return 0 // fromSegment null means that we start from the very beginning.

        var totalTrimmedDurationMs = 0L

        for (section in sections) {
            for (segment in section.segments) {
                if (segment.id == fromSegment.id) {
                    return totalTrimmedDurationMs
                }

                // Add the trimmed duration of the current segment to the total
                totalTrimmedDurationMs += segment.trimmedDurationMs
            }
        }

        // If the segment is not found, log it and start from the beginning
        logger.error("Cannot find starting segment in any section")
        return 0
    }

    // ---------------------------------------------------------------------------------------------

    private fun load(sections: List<ComposableSection>, fromSegment: ComposableSegment?) {
        // Callers hold the queue lock, so collectors never see a half-built queue.
        queue.clear()

        // If fromSegment is null, we add all
        var startFromSegment = fromSegment == null

        for (section in sections) {
            for (segment in section.segments) {
                if (startFromSegment || segment.id == fromSegment?.id) {
                    startFromSegment = true
                    queue.add(PlaybackQueueItem(section, segment))
                }
            }
        }

        // Builds one audio group per distinct section, in queue order. Only a section containing
        // fromSegment's id is given fromSegment; every other section gets null.
        val uniqueSections = queue
            .map { it.section }
            .distinctBy { it.id }
            .map { section ->
                section.asAudioGroup(
                    storage, section.segments.find { it.id == fromSegment?.id }?.let { fromSegment }
                )
            }

        audioBuilder.addGroups(uniqueSections)
    }

    /**
     * Treats boundaryTimes[i] as the end time of queue item i. For example, items A1, A2, B1 with
     * boundaries 10, 25, 40 give A1 0–10 and A2 10–25, both with section 0–25, and B1 25–40 with
     * section 25–40.
     */
    private fun applyBoundaryTimesToQueueItems() {
        if (queue.isEmpty()) return

        var sectionId = queue.first().section.id
        var sectionStart = 0L
        var sectionEnd = 0L
        var previousIndex = 0
        var previousBoundary = 0L

        queue.forEachIndexed { i, q ->

            if (q.section.id == sectionId) {
                sectionEnd = audioPlayer.boundaryTimes[i]
            } else {
                // The section changed, so the range just finished is written onto all of its
                // items.
                for (j in previousIndex..<i) {
                    queue[j].sectionStartTimeMs = sectionStart
                    queue[j].sectionEndTimeMs = sectionEnd
                }

                // Reset
                sectionId = q.section.id
                previousIndex = i
                sectionStart = previousBoundary
                sectionEnd = audioPlayer.boundaryTimes[i]
            }

            // Each segment runs from the previous boundary (0 for the first) up to its own
            // boundary.
            q.segmentStartTimeMs = previousBoundary
            q.segmentEndTimeMs = audioPlayer.boundaryTimes[i]

            previousBoundary = audioPlayer.boundaryTimes[i]
        }

        // The loop only writes a range when the section changes, so the last section's range is
        // written here.
        for (i in previousIndex..<queue.size) {
            queue[i].sectionStartTimeMs = sectionStart
            queue[i].sectionEndTimeMs = sectionEnd
        }
    }

    fun play(
        sections: List<ComposableSection>,
        fromSegment: ComposableSegment? = null,
    ) {
        // An empty list does nothing and publishes no event.
        if (sections.isEmpty()) {
            return
        }

        // When we play, we get rid of everything
        // currently playing or started earlier
        audioPlayer.stop()
        // Tracks from the previous play are removed so the new groups are not added on top of
        // them.
        audioBuilder.clearTracks()

        // Build our queue of sections and segments
        synchronized(queue) { this.load(sections, fromSegment) }

        // BUFFERING is announced before boundary times are computed, so listeners learn the first
        // item right away.
        notifyPlaybackChange(
            ComposableEpisodePlaybackChangeEvent(
                state = State.BUFFERING,
                section = queue.first().section,
                segment = queue.first().segment,
            )
        )

        // And finally kick-start the audiobuilder
        audioPlayer.calculateBoundaryTimes()

        synchronized(queue) { this.applyBoundaryTimesToQueueItems() }
        // The background seek is set on the builder before play(), so playback starts from the
        // corrected offset.
        adjustBackgroundAudioSeek(sections, fromSegment)

        audioPlayer.play()

        notifyPlaybackChange(
            ComposableEpisodePlaybackChangeEvent(
                state = State.PLAYING,
                section = queue.first().section,
                segment = queue.first().segment,
            )
        )
    }

    /**
     * The reported section and segment are the queue head, the item being paused.
     */
    fun pause() {
        audioPlayer.pause()
        notifyPlaybackChange(
            ComposableEpisodePlaybackChangeEvent(
                state = State.PAUSED,
                section = queue.first().section,
                segment = queue.first().segment,
            )
        )
    }

    fun resume() {
        audioPlayer.resume()
        notifyPlaybackChange(
            ComposableEpisodePlaybackChangeEvent(
                state = State.PLAYING,
                section = queue.first().section,
                segment = queue.first().segment,
            )
        )
    }

    fun stop() {
        audioPlayer.stop()
        // Clearing under the lock makes both collectors see an empty queue and stop emitting.
        synchronized(queue) { queue.clear() }

        notifyPlaybackChange(
            ComposableEpisodePlaybackChangeEvent(
                state = State.NONE,
                section = null,
                segment = null,
            )
        )
    }

    /**
     * Both collectors and the public controls publish playback changes through this one queue.
     */
    internal fun notifyPlaybackChange(event: ComposableEpisodePlaybackChangeEvent) {
        eventBus.publish(CreateEventQueues.PLAYBACK_CHANGES, event)
    }

    /**
     * Publishes progress ticks on their own queue, apart from playback changes.
     */
    internal fun notifyProgressUpdate(event: ComposableEpisodePlaybackProgressEvent) {
        eventBus.publish(CreateEventQueues.PLAYBACK_PROGRESS, event)
    }
}

/*
 * Keeps the one in-memory composable episode, loaded from storage at construction, and changes its
 * sections and segments in place. After each change the episode is written back through the
 * storage and a change event goes out on the event bus. Incoming audio files are moved or copied
 * into episode storage, then read on an IO coroutine for their duration; the result is applied
 * back on the main thread. Playback is handed to the player and publishing to the publisher.
 * Publish job updates arriving on the bus replace the whole episode.
 */
package com.telmezo.android.radio.create.audiobuilder

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.compose.ui.util.fastFilterNotNull
import androidx.compose.ui.util.fastFlatMap
import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.ComposableSegment
import com.telmezo.android.radio.create.models.ComposableSegment.SegmentStatus
import com.telmezo.android.radio.create.models.ComposableSegment.SegmentType
import com.telmezo.android.radio.create.models.templates.ComposableEpisodeTemplate
import com.telmezo.android.radio.events.CreateEventQueues
import com.telmezo.android.radio.events.create.ComposableEpisodeChangeEvent
import com.telmezo.audiocomposer.WaveformGenerator
import com.telmezo.data.bus.EventBus
import com.telmezo.data.rx.RxSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * Analytics is optional: when it is null, every tracking call below is skipped and nothing else
 * changes.
 */
class ComposableEpisodeManager(
    private val bus: EventBus,
    private val storage: ComposableEpisodeStorage,
    private val player: ComposableEpisodePlayer,
    private val waveformGenerator: WaveformGenerator,
    private val publisher: ComposableEpisodePublisher,
    private val analytics: ComposableEpisodeAnalytics?,
) {
    private val logger = LoggerFactory.getLogger(ComposableEpisodeManager::class.java)
    /**
     * Runs segment analysis off the main thread; the SupervisorJob keeps one failed analysis from
     * cancelling the others running in the same scope.
     */
    private val backgroundScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Null means there is no composition. Only this class assigns it, but callers' updaters change
     * the object in place, so every change goes through the persist and notify helpers.
     */
    var episode: ComposableEpisode? = null
        private set

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // The stored episode is read in the constructor, so the property is ready (possibly null)
        // as soon as the manager exists.
        episode = storage.readEpisode()

        val subject = bus
            .queue(CreateEventQueues.EPISODE_PUBLISH_JOB_UPDATES)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())


        // Updates are observed on the main thread, the same thread that applies analysis results.
        // Each update replaces the episode with the job's copy, then persists and rebroadcasts it.
        disposables.add(subject.subscribe { state ->

            episode = state.episode
            persistEpisodeChanges()
            notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(state.episode))


            // Track analytics for completed publish event
            if (state.episode.publishingState == ComposableEpisode.PublishingState.PUBLISHED) {
                // Fires for every job update whose episode is in the PUBLISHED state.
                analytics?.trackEpisodePublished(
                    composableEpisodeId = state.episode.id,
                    composableEpisodeLayout = state.episode.layoutDescription(),
                    sourceEpisodeId = state.episode.episodeId,
                    sourceEpisodeTitle = state.episode.name,
                    sourceShowId = state.episode.showId,
                    sourceShowTitle = state.episode.showTitle,
                )
            }
        })
    }

    /**
     * For each section, its segments come first and then its background segment. Example: A has
     * [s1, s2] with background b1 and B has [] with no background, giving [s1, s2, b1, null],
     * filtered to [s1, s2, b1]. Returns null when there is no episode or no id matches.
     */
    fun getSegment(segmentId: String): ComposableSegment? {
        // Section segments followed by the section background segment, across all sections
        val segments = episode?.sections
            ?.fastFlatMap { section -> section.segments + section.backgroundSegment }
            ?.fastFilterNotNull()
            ?: return null

        return segments.firstOrNull { it.id == segmentId }
    }

    /**
     * Does nothing when there is no episode, so callers can persist unconditionally.
     */
    private fun persistEpisodeChanges() {
        episode?.let { storage.writeEpisode(it) }
    }

    private fun notifyEpisodeChange(event: ComposableEpisodeChangeEvent) {
        bus.publish(CreateEventQueues.EPISODE_CHANGES, event)
    }

    /**
     * Replaces any current episode in memory, and the write below overwrites it in storage.
     * Sections come from building each of the template's default section builders.
     */
    fun createNewEpisode(context: Context, template: ComposableEpisodeTemplate) {
        val defaultSections = template
            .defaultSections(context)
            .map { builder ->
                builder.build()
            }.toMutableList()

        episode = ComposableEpisode(
            baseTemplate = template,
            sections = defaultSections,
        )

        persistEpisodeChanges()

        episode?.let {
            notifyEpisodeChange(ComposableEpisodeChangeEvent.added(it))
            analytics?.trackEpisodeCreated(it.id, template)
        }
    }

    /**
     * Storage is cleared before the reference is dropped, and the deleted event carries the last
     * state so listeners know which episode went away.
     */
    fun deleteEpisode() {
        if (episode == null) {
            logger.error("No episode to delete")
            return
        }

        val currentState = episode!!
        storage.clear()
        episode = null

        notifyEpisodeChange(ComposableEpisodeChangeEvent.deleted(currentState))
        analytics?.trackEpisodeDeleted(currentState.id)
    }

    /**
     * The updater changes the episode in place. With no episode, the persist step does nothing and
     * no event is sent.
     */
    fun updateEpisode(updater: (ComposableEpisode) -> Unit) {
        episode?.let(updater)
        persistEpisodeChanges()
        episode?.let { notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(it)) }
    }

    /**
     * Get episode's section with the given id
     */
    fun getSection(sectionId: String): ComposableSection? {
        return episode?.sections?.firstOrNull { it.id == sectionId }
    }

    /**
     * Adds a new section in an episode like voice over.
     */
    fun addSection(section: ComposableSection, atPosition: Int? = null) {
        if (episode == null) {
            logger.error("Cannot add a section to an empty episode")
            return
        }

        val state = episode!!
        // Out-of-range positions are clamped and null appends. With 3 sections, 10 gives 3, -2
        // gives 0 and null gives 3.
        val safeIndex = atPosition?.coerceIn(0, state.sections.size) ?: state.sections.size
        val sections = state.sections.toMutableList()

        sections.add(safeIndex, section)

        // A new list is assigned rather than the old one being changed.
        state.sections = sections
        persistEpisodeChanges()
        notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(episode!!))
        analytics?.trackSectionCreated(state.id)
    }

    /**
     * Duplicates the section with the given id, with its segments, right after it
     */
    fun duplicateSection(sectionId: String) {
        if (episode == null) {
            logger.error("Cannot duplicate section in an empty episode")
            return
        }

        val state = episode!!
        // The section id must exist: a result of -1 makes the lookup below fail.
        val sectionIndex = state.sections.indexOfFirst {
            it.id == sectionId
        }

        val selectedSection = state.sections[sectionIndex]
        // The copy starts with no segments; they are duplicated one by one after it has been
        // inserted.
        val duplicatedSection = ComposableSection(
            type = selectedSection.type,
            name = "Copy ${selectedSection.name}",
        )

        // Inserted directly after the original, so it must already be in the episode before its
        // segments can be added to it.
        addSection(duplicatedSection, sectionIndex + 1)

        // Each segment goes into the new section at its source index + 1, clamped to the new
        // section's size. With [a, b, c], a' goes to 1→0, b' to 2→1 and c' to 3→2, which keeps the
        // order. Each call persists, notifies and starts its own analysis.
        selectedSection.segments.forEach { segment ->
            duplicateSegment(
                segment.id,
                selectedSection.id,
                duplicatedSection.id,
                withCopySuffix = true
            )
        }
    }

    fun deleteSection(sectionId: String) {
        if (episode == null) {
            logger.error("Cannot remove section in an empty episode")
            return
        }

        val state = episode!!

        // An unknown id returns silently, without stopping playback.
        val section = state.sections.firstOrNull { it.id == sectionId }
            ?: return

        // Stop the playback if playing
        player.stop()

        // Delete the section
        state.sections = state.sections.minus(section)

        // Delete audio files
        section.segments.forEach { segment ->
            storage.deleteFile(segment)
        }

        // Persisted and announced only after the section's segment files have been deleted.
        persistEpisodeChanges()
        notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(episode!!))

        analytics?.trackSectionDeleted(state.id)
    }

    fun addSectionBackgroundAudio(sectionId: String, audioFile: File) {
        logger.debug("Adding background audio in section $sectionId")

        // Stop the playback if playing
        player.stop()

        // A background track starts at half volume and keeps the picked file's base name and
        // extension.
        val segment = ComposableSegment(
            type = SegmentType.EXTERNAL,
            name = audioFile.nameWithoutExtension,
            audioFilenameExtension = audioFile.extension,
            volume = 0.5f,
        )

        // Copy audio file to the final storage destination
        storage.copyAudioFile(audioFile, segment)

        // Update the section
        updateSection(sectionId) {
            // Replaces any background segment the section already has.
            it.backgroundSegment = segment
        }

        // Started only after the section holds the segment, because the analysis writes its result
        // through updateSegment, which finds segments by id across the episode.
        analyzeSegment(segment)
    }

    fun deleteSectionBackgroundAudio(sectionId: String) {
        logger.debug("Removing background audio from section $sectionId")

        // Stop the playback if playing
        player.stop()

        // Delete the file
        this.getSection(sectionId)?.backgroundSegment?.let { segment ->
            storage.deleteFile(segment)
        }

        // Remove background audio from section
        updateSection(sectionId) {
            it.backgroundSegment = null
        }
    }

    fun reorderSection(fromIndex: Int, toIndex: Int) {
        if (episode == null) {
            logger.error("Cannot reorder section in an empty episode")
            return
        }

        val state = episode!!
        val sections = state.sections.toMutableList()

        // Removal comes first, so toIndex counts positions in the shortened list. [A, B, C] from 0
        // to 2 becomes [B, C], then [B, C, A]. Both indexes must be valid, as they are not
        // clamped.
        val section = sections.removeAt(fromIndex)
        sections.add(toIndex, section)

        state.sections = sections

        persistEpisodeChanges()
        notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(episode!!))
    }

    fun updateSection(sectionId: String, updater: (ComposableSection) -> Unit) {
        // An unknown section id still persists and sends an update event.
        getSection(sectionId)?.let(updater)
        persistEpisodeChanges()

        episode?.let { notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(it)) }
    }

    fun clearSection(sectionId: String) {
        // deleteSegment assigns a new list to the section, so this loop keeps walking the original
        // list. Each deletion also persists and notifies on its own.
        getSection(sectionId)?.segments?.forEach { segment ->
            deleteSegment(segment.id)
        }

        persistEpisodeChanges()

        episode?.let { notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(it)) }
    }

    fun getSegmentAudioFile(segmentId: String): File? {
        return getSegment(segmentId)?.let { storage.getAudioFile(it) }
    }


    fun addSegment(
        name: String,
        type: SegmentType,
        audioFile: File,
        sectionId: String,
    ) {
        // Starts as PROCESSING; analyzeSegment later sets READY or ERROR.
        val segment = ComposableSegment(
            type = type,
            status = SegmentStatus.PROCESSING,
            name = name,
            audioFilenameExtension = audioFile.extension
        )

        addSegment(segment, sectionId, audioFile)

        episode?.let { state ->
            analytics?.trackSegmentCreated(state.id, segment.type)
        }
    }

    fun playSegment(segment: ComposableSegment) {
        // Only playable sections are searched, and the match uses the list's contains check. Just
        // the one section holding the segment is played, starting from that segment.
        val sections = episode?.sections?.filter { section -> section.canPlay }
        val section = sections?.firstOrNull { section ->
            section.segments.contains(segment)
        }

        if (section == null) {
            logger.error("Cannot play an empty segment")
            return
        }

        player.play(listOf(section), segment)
    }

    private fun addSegment(
        segment: ComposableSegment,
        sectionId: String,
        file: File,
        atPosition: Int? = null,
        shouldCopyFile: Boolean = false,
    ) {
        if (episode == null) {
            logger.error("Cannot add segment in an empty episode")
            return
        }

        val state = episode!!
        val sectionIndex = state.sections.indexOfFirst {
            it.id == sectionId
        }

        if (sectionIndex == -1) {
            logger.error("Cannot add segment on a not existing section")
            return
        }

        val section = state.sections[sectionIndex]
        // Clamped like section positions: with 2 segments, position 5 gives 2 and null appends.
        val safeIndex = atPosition?.coerceIn(0, section.segments.size) ?: section.segments.size
        val segments = section.segments.toMutableList()

        segments.add(safeIndex, segment)

        section.segments = segments

        // Move the audio file from the working dir to the episode storage
        if (shouldCopyFile) {
            storage.copyAudioFile(file, segment)
        } else {
            when (segment.type) {
                SegmentType.RECORDING -> storage.moveAudioFile(file, segment)
                SegmentType.EXTERNAL -> storage.copyAudioFile(file, segment)
                SegmentType.EFFECT -> storage.copyAudioFile(file, segment)
            }
        }

        // Read the audio duration in the background
        analyzeSegment(segment)
    }

    private fun analyzeSegment(segment: ComposableSegment) {
        // Reading the file and metadata happens on IO. Every change to the episode switches to
        // Main, so state is only changed on the main thread.
        backgroundScope.launch {
            val audioFile = storage.getAudioFile(segment)

            if (audioFile == null) {
                logger.error("Cannot find audio file for segment id ${segment.id}")

                withContext(Dispatchers.Main) {
                    updateSegment(segment.id) {
                        it.status = SegmentStatus.ERROR
                    }
                }
                return@launch
            }

            try {
                val mediaMetadataRetriever = MediaMetadataRetriever().apply {
                    setDataSource(audioFile.path)
                }

                // The duration metadata is a millisecond string parsed to Long; if the key is
                // missing, the duration is 0.
                val audioDurationMs = mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLong() ?: 0L

                withContext(Dispatchers.Main) {
                    updateSegment(segment.id) {
                        // The trim range is reset to the full length: 0 through the duration.
                        it.durationMs = audioDurationMs
                        it.startTimeMs = 0
                        it.endTimeMs = audioDurationMs
                        it.status = SegmentStatus.READY
                    }
                }
            } catch (error: Exception) {
                // Covers a data source that cannot be opened and a duration string that does not
                // parse; either way the segment is marked ERROR.
                logger.error("Cannot analyze segment ${error.localizedMessage}")
                withContext(Dispatchers.Main) {
                    updateSegment(segment.id) {
                        it.status = SegmentStatus.ERROR
                    }
                }
            }
        }
    }

    fun deleteSegment(segmentId: String) {
        if (episode == null) {
            return
        }

        val state = episode!!

        // Find the sectionIndex and segmentIndex of the segment to delete
        val indexes =
            state.sections.foldIndexed(null as? Pair<Int, Int>) { sectionIndex, foundIndexes, section ->
                if (foundIndexes != null) {
                    return@foldIndexed foundIndexes
                }

                val segmentIndex =
                    section.segments.indexOfFirst { segment -> segment.id == segmentId }
                if (segmentIndex != -1) {
                    return@foldIndexed Pair(sectionIndex, segmentIndex)
                }

                return@foldIndexed null
            }

        if (indexes == null) {
            logger.error("Cannot remove segment without a valid section and segment index")
            return
        }

        val (sectionIndex, segmentIndex) = indexes

        // Before to delete anything, stop the playback if playing
        player.stop()

        // Delete the segment audio file
        val segment = state.sections[sectionIndex].segments[segmentIndex]
        // The file is deleted before the segment leaves the list, while its index is still valid.
        storage.deleteFile(segment)

        // Remove segment
        state.sections[sectionIndex].segments = state.sections[sectionIndex].segments.toMutableList()
            .apply { removeAt(segmentIndex) }

        persistEpisodeChanges()

        notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(episode!!))


        analytics?.trackSegmentDeleted(state.id)
    }

    /**
     * Duplicate a section segment to a position after the segment itself.
     */
    fun duplicateSegment(
        segmentId: String,
        fromSectionId: String,
        toSectionId: String? = null,
        withCopySuffix: Boolean = true
    ) {
        if (episode == null) {
            logger.error("Cannot duplicate segment in an empty episode")
            return
        }

        val state = episode!!
        val sectionIndex = state.sections.indexOfFirst {
            it.id == fromSectionId
        }

        val segmentIndex = state.sections[sectionIndex].segments.indexOfFirst {
            it.id == segmentId
        }

        // Both ids must exist: an index of -1 from either search makes this access fail.
        val segment = state.sections[sectionIndex].segments[segmentIndex]
        val file = storage.getAudioFile(segment)

        if (file == null) {
            logger.error("Cannot duplicate segment without an audio file")
            return
        }

        // A fresh id keeps lookups by id from hitting the original. Duration and trim are copied
        // over; status goes back to PROCESSING until the new file has been analyzed.
        val newSegmentId = java.util.UUID.randomUUID().toString()
        val duplicatedSegment = segment.copy(
            id = newSegmentId,
            status = SegmentStatus.PROCESSING,
            name = "${segment.name}${if (withCopySuffix) " Copy" else ""}",
        )

        // Placed right after the original's index. When the target is another section, the index
        // is clamped to that section's size.
        addSegment(
            duplicatedSegment,
            toSectionId ?: fromSectionId,
            file,
            segmentIndex + 1,
            shouldCopyFile = true
        )
    }

    fun reorderSegment(sectionId: String, fromIndex: Int, toIndex: Int) {
        // An unknown section id returns without persisting. Indexes follow the same
        // remove-then-insert rule as section reordering.
        val state = episode?.sections?.firstOrNull { it.id == sectionId } ?: return
        val segments = state.segments.toMutableList()

        val segment = segments.removeAt(fromIndex)
        segments.add(toIndex, segment)

        state.segments = segments

        persistEpisodeChanges()
        episode?.let { notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(it)) }
    }

    fun updateSegment(segmentId: String, updater: (ComposableSegment) -> Unit) {
        // Matches background segments too, because getSegment includes them.
        getSegment(segmentId)?.let(updater)
        persistEpisodeChanges()

        episode?.let { notifyEpisodeChange(ComposableEpisodeChangeEvent.updated(it)) }
    }

    fun playSection(section: ComposableSection) {
        // Play from the given section to the end of the episode
        val sections = episode?.sections
            ?.dropWhile { it.id != section.id }
            ?.filter { it.canPlay }

        if (sections.isNullOrEmpty()) {
            logger.error("Cannot play an empty section")
            return
        }

        player.play(sections)
    }

    fun pausePlayback() {
        player.pause()
    }

    fun resumePlayback() {
        player.resume()
    }

    fun stopPlayback() {
        player.stop()
    }

    /**
     * Generate a waveform for the given segment, passing [limit] to the waveform generator.
     */
    suspend fun generateWaveform(composableSegment: ComposableSegment, limit: Int?): List<Float> {
        // Returns an empty list both when the segment has no file and when the generator returns
        // null.
        val file = storage.getAudioFile(composableSegment)
            ?: return emptyList()

        return waveformGenerator.generateWaveform(
            file = file,
            durationMs = composableSegment.durationMs,
            limit = limit,
        ) ?: emptyList()
    }

    /**
     * Listen for publishing progress updates
     */
    fun observeProgress() = publisher.observeProgress()

    /**
     * Start the episode publish process
     */
    fun publishEpisode(updater: (episode: ComposableEpisode) -> Unit = {}) {
        if (episode == null) {
            return
        }

        val state = episode!!

        // The episode must pass both checks, its content and its current publishing state, before
        // anything changes.
        if (!state.isPublishable()) {
            logger.error("Episode cannot be published")
            return
        }

        if (!state.publishingState.canStartPublish()) {
            logger.error("Episode cannot be published")
            return
        }

        // Stop the playback to avoid any conflicts
        player.stop()

        // Update episode
        this.updateEpisode { episode ->
            updater(episode)
            state.publishingState = ComposableEpisode.PublishingState.PENDING
        }

        // Publish episode
        publisher.start(state)
    }

    /**
     * Abort the episode publish process: cancel the publisher jobs, then set the episode
     * publishing state back to idle.
     */
    fun cancelPublish() {
        if (episode == null) {
            logger.error("No episode to publish")
            return
        }

        val state = episode!!

        if (!state.publishingState.canAbortPublish()) {
            logger.warn("Cannot cancel publishing of episode")
            return
        }

        // The publisher jobs are cancelled before the state returns to IDLE.
        publisher.cancel(state)

        updateEpisode {
            it.publishingState = ComposableEpisode.PublishingState.IDLE
        }
    }

    /**
     * Reset the episode publishing error to idle to continue composing.
     */
    fun resetPublishingError() {
        if (episode == null) {
            logger.error("No episode to reset it's status")
            return;
        }

        val state = episode!!

        // Blocked only while publishing; any other state, PUBLISHED included, goes back to IDLE.
        if (state.publishingState.isPublishing) {
            logger.warn("Cannot reset error while publishing")
            return
        }

        updateEpisode {
            it.publishingState = ComposableEpisode.PublishingState.IDLE
        }
    }

    /**
     * Clone the current episode into a new one for a new composition
     */
    fun markEpisodeAsPublished() {
        if (this.episode == null) {
            logger.error("Cannot clone without an episode")
        } else {
            // Reset the current episode so from the flow point of view it already happened
            this.notifyEpisodeChange(ComposableEpisodeChangeEvent.deleted(this.episode!!))

            // Create a new episode like the current one so it can be used for a new composition
            this.episode = this.episode!!.copy(
                id = UUID.randomUUID().toString(),
                createdAt = Date(),
                updatedAt = Date(),
                episodeId = null,
                showId = null,
                showTitle = null,
                publishingState = ComposableEpisode.PublishingState.IDLE,
                publishedAt = Date(),
            )

            // Listeners first get a deleted event for the old episode; then the copy, with a new
            // id, new dates, no episode or show link, and an IDLE state, is persisted and
            // announced as added. With no episode, nothing is sent.
            this.persistEpisodeChanges()
        }

        episode?.let {
            notifyEpisodeChange(ComposableEpisodeChangeEvent.added(it))
        }
    }
}

/*
 * Renders a composable episode into one audio file. exportAudio runs on the IO dispatcher and
 * resets the output file from storage. It then clears the shared AudioCompositionBuilder, fills it
 * through load, and hands the file to an exporter built on that same builder. progress() exposes
 * that exporter's progress.
 */
package com.telmezo.android.radio.create.audiobuilder

import com.telmezo.android.radio.create.models.ComposableEpisode
import com.telmezo.android.radio.create.models.ComposableSection
import com.telmezo.android.radio.create.models.asAudioGroup
import com.telmezo.audiocomposer.AudioCompositionBuilder
import com.telmezo.audiocomposer.AudioCompositionExporter

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ComposableEpisodeExporter(
    private val audioBuilder: AudioCompositionBuilder,
    private val storage: ComposableEpisodeStorage,
) {
    /**
     * The exporter wraps the same builder instance that load fills, so it sees whatever groups
     * load added.
     */
    private val audioExporter = AudioCompositionExporter(audioBuilder)

    /**
     * distinctBy keeps the first section for each id, then sections that cannot play are dropped
     * before each is turned into one audio group.
     */
    private fun load(sections: List<ComposableSection>) {
        audioBuilder.addGroups(
            sections
                .distinctBy { it.id }
                .filter { it.canPlay }
                .map { section ->
                    section.asAudioGroup(storage, null)
                }
        )
    }

    /**
     * Returns the exporter's progress property, which reflects the export currently running on
     * this instance.
     */
    fun progress() = audioExporter.progress

    suspend fun exportAudio(episode: ComposableEpisode): File {
        // File and audio work run on the IO dispatcher, and the exporter's result is returned as
        // the File.
        return withContext(Dispatchers.IO) {
            // Create the output file
            val outputFile = storage.outputFile
            // Deleting and then recreating the file leaves it empty, so no earlier output remains.
            // A false result from delete when the file is absent is ignored.
            outputFile.delete()
            outputFile.createNewFile()

            // Load audio
            audioBuilder.clearTracks()
            // The tracks are cleared just before this call, so the builder holds only this
            // episode's sections when the export reads it.
            load(episode.sections)

            // Export audio
            audioExporter.exportAudio(outputFile)
        }
    }
}

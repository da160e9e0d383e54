/*
 * Defines the closed set of user actions for the segment-creation screen as a sealed hierarchy, so
 * a `when` over it can be exhaustive. Actions without a payload are data objects. The rest are
 * data classes carrying what a handler needs: segment ids, files, or a Context or
 * NavHostController for actions that touch the platform or navigation.
 */
package com.telmezo.android.radio.create.segments

import android.content.Context
import androidx.navigation.NavHostController
import com.telmezo.android.radio.create.models.ComposableSegment
import java.io.File

sealed class CreateSegmentsViewAction {
    data object ClearSegments: CreateSegmentsViewAction()

    /**
     * Open the given section
     */
    data class OpenSection(val navController: NavHostController, val sectionId: String): CreateSegmentsViewAction()
    /**
     * Both reorder variants carry only a from index and a to index, and nothing here checks that
     * either is in range.
     */
    data class RemoteReorderItem(val from: Int, val to: Int): CreateSegmentsViewAction()
    data class LocalReorderItem(val from: Int, val to: Int): CreateSegmentsViewAction()
    data class AddSegmentFromFile(val name: String, val file: File, val type: ComposableSegment.SegmentType): CreateSegmentsViewAction()

    /**
     * Toggle the record UI.
     */
    data class ToggleRecord(val context: Context): CreateSegmentsViewAction()

    /**
     * Segment-level actions name their target by a String id rather than by list position.
     */
    data class DeleteSegment(val id: String): CreateSegmentsViewAction()
    data class DuplicateSegment(val id: String): CreateSegmentsViewAction()
    data class EditSegment(val navController: NavHostController, val id: String): CreateSegmentsViewAction()
    data class RenameSegment(val context: Context, val id: String, val title: String): CreateSegmentsViewAction()
    data class TogglePlaybackSegment(val id: String): CreateSegmentsViewAction()

    data object ToggleShowingScript: CreateSegmentsViewAction()
    data object ToggleEditingScript: CreateSegmentsViewAction()
    data class UpdateScript(val script: String): CreateSegmentsViewAction()

    data object DeleteBackgroundAudio: CreateSegmentsViewAction()
    data class SetBackgroundAudio(val file: File): CreateSegmentsViewAction()
    /**
     * The volume is a raw Float, and no bounds are enforced here.
     */
    data class SetBackgroundAudioVolume(val volume: Float): CreateSegmentsViewAction()

    data class GetHelp(val context: Context): CreateSegmentsViewAction()
}

/*
 * Lists the actions the segment edit screen can dispatch. Because the class is sealed, a when over
 * it can cover every case without an else branch.
 */
package com.telmezo.android.radio.create.segments.edit

import androidx.navigation.NavHostController

sealed class CreateSegmentEditViewAction {
    data object PrepareMediaItem : CreateSegmentEditViewAction()
    data object TogglePlayback : CreateSegmentEditViewAction()
    data class Trim(val startPercentage: Float, val endPercentage: Float) : CreateSegmentEditViewAction()
    data class Seek(val progress: Float) : CreateSegmentEditViewAction()
    data object Undo : CreateSegmentEditViewAction()
    data object SaveUndoAction : CreateSegmentEditViewAction()
    /**
     * Carries the NavHostController so the handler can navigate after saving.
     */
    data class Save(val navController: NavHostController) : CreateSegmentEditViewAction()
}

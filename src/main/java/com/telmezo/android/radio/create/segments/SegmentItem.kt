/*
 * Wraps one CreateSegmentView row in DraggableItem so the shared DragDropState can move it during
 * a reorder; index must be the row's current position in the list, because DraggableItem takes it
 * together with that state.
 */
package com.telmezo.android.radio.create.segments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.telmezo.android.radio.common.list.DragDropState
import com.telmezo.android.radio.common.list.DraggableItem
import com.telmezo.android.radio.create.models.ComposableSegment

/**
 * One row of the segments list: the segment at index, draggable to reorder.
 */
@Composable
internal fun LazyItemScope.SegmentItem(
    index: Int,
    item: ComposableSegment,
    dragDropState: DragDropState,
    navController: NavHostController,
    uiState: CreateSegmentsViewState,
    handler: (CreateSegmentsViewAction) -> Unit,
) {
    DraggableItem(dragDropState, index) {
        CreateSegmentView(navController, uiState, item, handler)
    }
}

/*
 * Renders one reorderable row of the segment list. The segment is looked up by index and wrapped
 * in DraggableItem so the shared drag state can move it. Row actions are routed to the callbacks
 * supplied at construction, each keyed by the segment's id.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.telmezo.android.radio.common.list.DragDropState
import com.telmezo.android.radio.common.list.DraggableItem
import com.telmezo.android.radio.creationflow.models.CreationSegment
import com.telmezo.android.radio.navigation.TelmezoDestinations

class CreationSegmentItemContent(
    private val items: List<CreationSegment>,
    private val dragDropState: DragDropState,
    private val uiState: CreationSegmentsUIState,
    private val playSegment: (String) -> Unit,
    private val renameSegment: (String, String) -> Unit,
    private val deleteSegment: (String) -> Unit,
    private val goToDestination: (String) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, or this throws IndexOutOfBoundsException; the list is
        // the one captured when this object was built.
        val segment = items[index]

        // The row is registered with dragDropState under this index, which has to match the item's
        // position in the list.
        scope.DraggableItem(
            dragDropState,
            index,
        ) { isDragging ->
            CreationSegmentView(
                uiState,
                segment.title,
                {},
                { playSegment(segment.id) },
                { renameSegment(segment.id, it) },
                { deleteSegment(segment.id) },
                { goToDestination(TelmezoDestinations.createCreationFlowSegmentEditDestination(segment.id)) }
            )
        }
    }
}

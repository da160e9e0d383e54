/*
 * Tracks one long-press drag over a LazyColumn from the list's visible layout info alone: which
 * row is held, where it started and how far the finger has moved. dragContainer feeds it pointer
 * events, DraggableItem reads it to draw the held row, and rememberDragDropState keeps one
 * instance per LazyListState. It never moves data itself. The owner's onMove must reorder its list
 * so the held row sits at the target index, since later lookups find the row by that index.
 */
package com.telmezo.android.radio.common.list

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.zIndex

/**
 * Long-press drag reordering of a LazyColumn. While the item is held, each step past a neighbour
 * calls onMove(from, to) so the list follows the finger; on release onDragStopped(start, end) is
 * called once with the first and the last index (only when it moved).
 */
class DragDropState internal constructor(
    private val listState: LazyListState,
    private val onMove: (Int, Int) -> Unit,
    private val onDragStopped: (Int, Int) -> Unit,
) {
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set

    private var startIndex: Int? = null
    private var dragOffset by mutableFloatStateOf(0f)
    private var itemInitialOffset by mutableFloatStateOf(0f)

    /**
     * Null when nothing is held or the held row has scrolled out of view; then onDrag only adds to
     * the offset and draggingItemOffset is 0.
     */
    private val draggingItemInfo: LazyListItemInfo?
        get() = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == draggingItemIndex }

    /** How far the held item is drawn from its laid-out place. */
    val draggingItemOffset: Float
        get() = draggingItemInfo?.let { itemInitialOffset + dragOffset - it.offset } ?: 0f

    fun onDragStart(offset: Offset) {
        // Spans are inclusive at both ends, so a press exactly on a border takes the upper row,
        // and a press on padding or spacing holds nothing.
        listState.layoutInfo.visibleItemsInfo
            .firstOrNull { offset.y.toInt() in it.offset..(it.offset + it.size) }
            ?.let {
                draggingItemIndex = it.index
                startIndex = it.index
                itemInitialOffset = it.offset.toFloat()
            }
    }

    fun onDrag(offset: Offset) {
        dragOffset += offset.y
        val current = draggingItemInfo ?: return
        val top = itemInitialOffset + dragOffset
        // E.g. a 100 px row at 200 dragged down 60 has top 260 and middle 310, which falls in a
        // neighbour at 300..400, so onMove runs; after relayout the row sits at 300 and is drawn
        // 200 + 60 - 300 = -40 from there.
        val middle = top + current.size / 2f
        val target = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            it.index != current.index && middle.toInt() in it.offset..(it.offset + it.size)
        } ?: return
        onMove(current.index, target.index)
        draggingItemIndex = target.index
    }

    fun onDragEnd() {
        // Read before the reset; a drag down and back to its start calls onMove twice but not
        // onDragStopped.
        val from = startIndex
        val to = draggingItemIndex
        draggingItemIndex = null
        startIndex = null
        dragOffset = 0f
        itemInitialOffset = 0f
        if (from != null && to != null && from != to) onDragStopped(from, to)
    }
}

@Composable
fun rememberDragDropState(
    lazyListState: LazyListState,
    onMove: (Int, Int) -> Unit,
    onDragStopped: (Int, Int) -> Unit = { _, _ -> },
): DragDropState {
    // Lets the instance, rebuilt only for a new lazyListState, call the latest lambdas passed in.
    val move by rememberUpdatedState(onMove)
    val stopped by rememberUpdatedState(onDragStopped)
    return remember(lazyListState) { DragDropState(lazyListState, { a, b -> move(a, b) }, { a, b -> stopped(a, b) }) }
}

/** Puts the long-press drag gestures on the list that shows the items. */
fun Modifier.dragContainer(dragDropState: DragDropState): Modifier =
    pointerInput(dragDropState) {
        // Cancel also goes through onDragEnd, so an interrupted drag still reports its net move.
        detectDragGesturesAfterLongPress(
            onDragStart = { dragDropState.onDragStart(it) },
            onDrag = { change, offset ->
                change.consume()
                dragDropState.onDrag(offset)
            },
            onDragEnd = { dragDropState.onDragEnd() },
            onDragCancel = { dragDropState.onDragEnd() },
        )
    }

/** One row of a draggable list: the held row is drawn above the others, following the finger. */
@Composable
fun LazyItemScope.DraggableItem(
    dragDropState: DragDropState,
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.(isDragging: Boolean) -> Unit,
) {
    // The held row skips animateItem, so its place comes only from the translation while the
    // others animate into their new places.
    val dragging = index == dragDropState.draggingItemIndex
    val draggingModifier = if (dragging) {
        Modifier.zIndex(1f).graphicsLayer { translationY = dragDropState.draggingItemOffset }
    } else {
        Modifier.animateItem()
    }
    Column(modifier = modifier.then(draggingModifier)) { content(dragging) }
}

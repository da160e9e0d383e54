/*
 * A demo list of thirty rows that does by hand what DragDropState does. One pointerInput on the
 * whole LazyColumn picks the pressed row, moves it within the snapshot list during the drag, and
 * resets on release or cancel. Unlike DragDropState, dragOffset here is measured from the row's
 * current laid-out place, so every swap has to correct it.
 */
package com.telmezo.android.radio.common.list

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

/**
 * A list whose rows are reordered by long-pressing a row and dragging it. While dragged, the row
 * follows the finger; each time its centre passes into a neighbour, the two swap places.
 */
@Composable
fun LazyColumnDragAndDropDemo(modifier: Modifier = Modifier) {
    val items = remember { (1..30).map { "Item $it" }.toMutableStateList() }
    val listState = rememberLazyListState()
    var draggedIndex by remember { mutableStateOf<Int?>(null) }
    var dragOffset by remember { mutableFloatStateOf(0f) }

    LazyColumn(
        modifier = modifier.pointerInput(Unit) {
            detectDragGesturesAfterLongPress(
                onDragStart = { offset ->
                    draggedIndex = listState.layoutInfo.visibleItemsInfo
                        .firstOrNull { offset.y.toInt() in it.offset..(it.offset + it.size) }?.index
                },
                onDrag = { change, amount ->
                    change.consume()
                    dragOffset += amount.y
                    val from = draggedIndex ?: return@detectDragGesturesAfterLongPress
                    val current = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == from }
                        ?: return@detectDragGesturesAfterLongPress
                    val centre = current.offset + dragOffset + current.size / 2f
                    val target = listState.layoutInfo.visibleItemsInfo
                        .firstOrNull { it.index != from && centre.toInt() in it.offset..(it.offset + it.size) }
                    if (target != null) {
                        // Moving the item in the state list relays the column with the held row at
                        // target.index, and the offset is shifted by the gap between the two
                        // places so the row stays under the finger. E.g. with 100 px rows at 200
                        // and 308 and dragOffset 60, centre 310 hits the lower row; dragOffset
                        // becomes 60 + 200 - 308 = -48, and the row now laid at 308 is drawn at
                        // 260 as before.
                        items.add(target.index, items.removeAt(from))
                        dragOffset += current.offset - target.offset
                        draggedIndex = target.index
                    }
                },
                onDragEnd = { draggedIndex = null; dragOffset = 0f },
                onDragCancel = { draggedIndex = null; dragOffset = 0f },
            )
        },
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Keys are the item strings, unique from Item 1 to Item 30, so each row keeps its
        // composition as it moves; index is its current position, compared with draggedIndex.
        itemsIndexed(items, key = { _, item -> item }) { index, item ->
            val dragging = index == draggedIndex
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .zIndex(if (dragging) 1f else 0f)
                    .graphicsLayer { translationY = if (dragging) dragOffset else 0f }
            ) {
                Text(item, modifier = Modifier.padding(16.dp))
            }
        }
    }
}

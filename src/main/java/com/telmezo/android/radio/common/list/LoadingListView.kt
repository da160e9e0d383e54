/*
 * Three composables (a column, a fixed grid and a staggered grid) share one pagination scheme on
 * top of Compose lazy layouts. Each one watches the caller's lazy state, derives whether the last
 * visible item is within prefetchDistance of the end, and calls loadMoreItems through a
 * LaunchedEffect keyed on that boolean. The content is a remembered lambda that emits the loaded
 * items and then a single trailing footer item. The footer shows emptyView when the state is IDLE
 * or ERROR and no items exist, or a centered spinner while PAGINATING. Only the column variant
 * adds a header item before the items.
 */
package com.telmezo.android.radio.common.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.dataproviders.LoadingListState

/**
 * A wrapper around LazyList to add pagination.
 *
 * When this list is composited, it will trigger the loadMoreItems callback when the remaining
 * items to the end reach the prefetchDistance value.
 *
 * @param listState - The state of the list, used to show loading/error/idle states.
 * @param itemsState - List of items to display.
 * @param loadMoreItems - Triggered when this composable is scrolled near the end of the loaded
 * content.
 * @param prefetchDistance - How far from the end of the list to trigger loadMoreItems.
 * @param header - Optional header to display at the top of the list.
 * @param emptyView - If the list is empty, display this composable.
 * @param content - A single item representation.
 */
@Composable
fun LoadingListView(
    modifier: Modifier = Modifier,
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    state: LazyListState = rememberLazyListState(),
    listState: LoadingListState,
    itemsState: List<Any?>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    loadMoreItems: () -> Unit,
    prefetchDistance: Int = 5,
    emptyView: @Composable LazyItemScope.() -> Unit = {},
    header: @Composable () -> Unit = {},
    content: @Composable (Any?) -> Unit,
) {

    // Reading layoutInfo inside derivedStateOf re-evaluates this on every scroll or layout change,
    // but readers of the result are only invalidated when the boolean itself flips.
    val shouldStartPaginate = remember {
        derivedStateOf {
            // Before the first layout pass nothing is visible, so pagination cannot start yet.
            if (state.layoutInfo.visibleItemsInfo.isEmpty()) {
                false
            } else {
                val lastVisibleItem = state.layoutInfo.visibleItemsInfo.last()

                // totalItemsCount here includes the header and footer items. With 20 loaded items,
                // the total is 22 and the threshold is max(22-1-5, 5) = 16. With only 1 item, the
                // total is 3 and the threshold is coerced up to 5, while the last index is 2, so a
                // list that short never triggers loading.
                lastVisibleItem.index >= (state.layoutInfo.totalItemsCount - 1 - prefetchDistance).coerceAtLeast(
                    prefetchDistance
                )
            }
        }
    }

    // Because the effect is keyed on the boolean, loadMoreItems runs once per false-to-true
    // transition, not once per scroll frame. It fires again only after new items move the
    // threshold past the last visible index and scrolling crosses it again.
    LaunchedEffect(shouldStartPaginate.value) {
        if (shouldStartPaginate.value) {
            loadMoreItems()
        }
    }

    // The lambda is rebuilt whenever any key changes. Lambda keys compare by equality, so passing
    // a fresh header, content or emptyView instance on each recomposition rebuilds it every time.
    val lazyContent: LazyListScope.() -> Unit = remember(header, itemsState, content, listState, emptyView) {
        {
            // The header always occupies index 0, so content items start at index 1 and the header
            // counts toward totalItemsCount.
            item {
                header()
            }

            items(itemsState) { item ->
                content(item)
            }

            // Keying the footer by listState gives it a new identity whenever the loading state
            // changes, so it is not reused across states. It is emitted even when there are no
            // items, which keeps the list from ever being empty.
            item(key = listState) {
                when (listState) {
                    // ERROR behaves like IDLE here: with items already loaded, the footer renders
                    // nothing.
                    LoadingListState.IDLE, LoadingListState.ERROR -> {
                        // A view to show the user when no items where found
                        if (itemsState.isEmpty()) {
                            emptyView()
                        }
                    }

                    // The spinner is centered across the full width, below the last loaded item.
                    LoadingListState.PAGINATING -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(8.dp)
                            )
                        }
                    }
                }
            }
        }
    }

    // The same state object is handed to LazyColumn, so the derived pagination check observes this
    // column's scroll position.
    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        content = lazyContent,
    )
}

/**
 * Grid variant of LoadingListView without a header. The default prefetchDistance of columns * 3
 * equals three rows, for example 9 with 3 columns.
 */
@Composable
fun LoadingGridView(
    modifier: Modifier = Modifier,
    columns: Int = 3,
    state: LazyGridState = rememberLazyGridState(),
    listState: LoadingListState,
    itemsState: List<Any?>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    loadMoreItems: () -> Unit,
    prefetchDistance: Int = columns * 3,
    emptyView: @Composable LazyGridItemScope.() -> Unit = {},
    content: @Composable (Any?) -> Unit,
) {

    val shouldStartPaginate = remember {
        derivedStateOf {
            if (state.layoutInfo.visibleItemsInfo.isEmpty()) {
                false
            } else {
                val lastVisibleItem = state.layoutInfo.visibleItemsInfo.last()

                // Without a header, the total is the item count plus the footer. With 30 items and
                // the default distance 9, the threshold is max(31-1-9, 9) = 21.
                lastVisibleItem.index >= (state.layoutInfo.totalItemsCount - 1 - prefetchDistance).coerceAtLeast(
                    prefetchDistance
                )
            }
        }
    }

    // This fires only on the transition to true, exactly as in the column variant.
    LaunchedEffect(shouldStartPaginate.value) {
        if (shouldStartPaginate.value) {
            loadMoreItems()
        }
    }

    // Rebuilt when content, items, state or emptyView change. There is no header key because this
    // variant has no header.
    val lazyContent: LazyGridScope.() -> Unit = remember(content, itemsState, listState, emptyView) {
        {
            items(itemsState) { item ->
                content(item)
            }

            // maxLineSpan makes the footer take a whole row instead of one cell, so the spinner or
            // empty view is centered under the grid.
            item(key = listState, span = { GridItemSpan(maxLineSpan) }) {
                when (listState) {
                    LoadingListState.IDLE, LoadingListState.ERROR -> {
                        // A view to show the user when no items where found
                        if (itemsState.isEmpty()) {
                            emptyView()
                        }
                    }
                    LoadingListState.PAGINATING -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(8.dp)
                            )
                        }
                    }
                }
            }
        }
    }

    // Columns are fixed in count, and items are separated by 4dp in both directions.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        content = lazyContent,
    )
}

/**
 * Staggered grid variant. The defaults are 2 columns and a prefetchDistance of 6, so, for example,
 * 40 items plus the footer give a threshold of max(41-1-6, 6) = 34.
 */
@Composable
fun LoadingStaggeredGridView(
    modifier: Modifier = Modifier,
    columns: Int = 2,
    state: LazyStaggeredGridState = rememberLazyStaggeredGridState(),
    listState: LoadingListState,
    itemsState: List<Any?>,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    loadMoreItems: () -> Unit,
    prefetchDistance: Int = columns * 3,
    emptyView: @Composable LazyStaggeredGridItemScope.() -> Unit = {},
    content: @Composable (Any?) -> Unit,
) {

    val shouldStartPaginate = remember {
        derivedStateOf {
            if (state.layoutInfo.visibleItemsInfo.isEmpty()) {
                false
            } else {
                val lastVisibleItem = state.layoutInfo.visibleItemsInfo.last()

                // The threshold is the same as in the other variants. It compares the index of the
                // last entry in visibleItemsInfo against the total, which includes the footer.
                lastVisibleItem.index >= (state.layoutInfo.totalItemsCount - 1 - prefetchDistance).coerceAtLeast(
                    prefetchDistance
                )
            }
        }
    }

    LaunchedEffect(shouldStartPaginate.value) {
        if (shouldStartPaginate.value) {
            loadMoreItems()
        }
    }

    // Keyed the same way as the grid variant. Any change to these four inputs produces a new
    // content lambda.
    val lazyContent: LazyStaggeredGridScope.() -> Unit = remember(itemsState, content, listState, emptyView) {
        {
            items(itemsState) { item ->
                content(item)
            }

            // FullLine stretches the footer across every column of the staggered layout.
            item(key = listState, span = StaggeredGridItemSpan.FullLine) {
                when (listState) {
                    LoadingListState.IDLE, LoadingListState.ERROR -> {
                        // A view to show the user when no items where found
                        if (itemsState.isEmpty()) {
                            emptyView()
                        }
                    }
                    LoadingListState.PAGINATING -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.padding(8.dp)
                            )
                        }
                    }
                }
            }
        }
    }

    // Both vertical item spacing and horizontal arrangement use DimensionTokens.small, so gaps
    // match in both directions.
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(columns),
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalItemSpacing = DimensionTokens.small,
        horizontalArrangement = Arrangement.spacedBy(DimensionTokens.small),
        content = lazyContent,
    )
}

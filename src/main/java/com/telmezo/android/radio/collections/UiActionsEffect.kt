/*
 * Collects the view model's UI actions, and on each ScrollToTop animates the given list back to
 * its first item.
 */
package com.telmezo.android.radio.collections

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

suspend fun UserCollectionViewModel.collectUiActions(
    animationScope: CoroutineScope,
    lazyListState: LazyListState
) {
    uiActions.collectLatest { action ->
        when (action) {
            UserCollectionUIAction.ScrollToTop -> {
                // The scroll runs in animationScope, so the collector returns at once and is not
                // held up.
                animationScope.launch {
                    lazyListState.animateScrollToItem(0)
                }
            }
        }
    }
}

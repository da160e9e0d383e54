/*
 * Suspends while the given PagerState animates to page index, so callers must run it inside a
 * coroutine.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.pager.PagerState

internal class PageScrollAction(
    private val pagerState: PagerState,
    private val index: Int
) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(index)
    }
}

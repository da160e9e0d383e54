/*
 * Builds one Tab for each entry in uiState.pageItems and marks as selected the tab whose index
 * equals the pager's current page. A click launches a PageScrollAction in animationScope, which
 * animates the pager to that tab. PageTabLabel draws the label.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabsContent(
    private val uiState: ShowUIState,
    private val pagerState: PagerState,
    private val animationScope: CoroutineScope
) {
    @Composable
    operator fun invoke() {
        uiState.pageItems.forEachIndexed { index, item ->
            val pageTitle = stringResource((item as ShowTab).titleId)

            Tab(
                selected = pagerState.currentPage == index,
                onClick = { animationScope.launch { PageScrollAction(pagerState, index)() } },
                modifier = Modifier.semantics { contentDescription = pageTitle },
                text = { PageTabLabel(pagerState, index, pageTitle, item)() },
            )
        }
    }
}

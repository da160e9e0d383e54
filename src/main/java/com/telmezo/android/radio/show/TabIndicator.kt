/*
 * Draws the tab row's indicator under the tab of the pager's current page, in the theme's
 * secondary colour, using the positions the tab row passes in.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class TabIndicator(
    private val pagerState: PagerState
) {
    @Composable
    operator fun invoke(tabPositions: List<TabPosition>) {
        // If currentPage is past the measured tabs, for example page 3 with three positions, no
        // indicator is drawn and the list lookup does not throw.
        if (pagerState.currentPage < tabPositions.size) {
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
                color = MaterialTheme.colorScheme.secondary
            )
        }
    }
}

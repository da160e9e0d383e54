/*
 * Draws one show by passing it and the caller's modifier to ShowCardView, adding nothing of its
 * own.
 */
package com.telmezo.android.radio.common.show

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telmezo.data.models.Show

/**
 * One show of a grid of shows: its card, opening the show on tap.
 */
@Composable
fun ShowItemView(show: Show, modifier: Modifier = Modifier) {
    ShowCardView(modifier = modifier, show = show)
}

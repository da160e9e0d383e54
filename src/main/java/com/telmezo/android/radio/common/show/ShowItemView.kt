package com.telmezo.android.radio.common.show

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Show

/**
 * One cell of a grid of shows.
 */
@Composable
fun ShowItemView(show: Show, modifier: Modifier = Modifier) {
    ShowCardView(modifier = modifier.padding(DimensionTokens.extraSmall), show = show)
}

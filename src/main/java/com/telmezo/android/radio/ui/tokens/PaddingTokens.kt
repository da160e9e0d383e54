/*
 * Turns the DimensionTokens scale into PaddingValues: some are equal on every side and some are
 * wider than they are tall.
 */
package com.telmezo.android.radio.ui.tokens

import androidx.compose.foundation.layout.PaddingValues

/**
 * Padding built from DimensionTokens. The plain tokens put one value on all four sides. Each
 * squish token pairs a horizontal value with a vertical value one step smaller.
 */
object PaddingTokens {
    /**
     * A single argument gives all four sides the same value, so paddingSmall is 4dp everywhere.
     */
    val paddingSmall = PaddingValues(
            DimensionTokens.small)
    val paddingMedium = PaddingValues(
            DimensionTokens.medium)
    val paddingLarge = PaddingValues(
            DimensionTokens.large)
    /**
     * Squish small is 4dp left and right and 2dp top and bottom.
     */
    val paddingSquishSmall = PaddingValues(
            DimensionTokens.small, DimensionTokens.extraSmall)
    /**
     * Horizontal comes first and vertical second, so squish medium is 8dp left and right and 4dp
     * top and bottom.
     */
    val paddingSquishMedium = PaddingValues(
            DimensionTokens.medium, DimensionTokens.small)
    val paddingSquishLarge = PaddingValues(
            DimensionTokens.large, DimensionTokens.medium)
    /**
     * Squish extra large is 32dp horizontal and 16dp vertical.
     */
    val paddingSquishExtraLarge = PaddingValues(
            DimensionTokens.extraLarge, DimensionTokens.large)
}

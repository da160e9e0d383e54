/*
 * Exposes one RoundedCornerShape for each DimensionTokens step, from extraSmall through
 * extraLarge. The shapes are built once, when the object is first used.
 */
package com.telmezo.android.radio.ui.tokens

import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * Corner shapes that share the dimension scale, so corner radii change along with spacing. Each
 * shape rounds all four corners by the same radius.
 */
object RoundedCornerTokens {
    /**
     * Radii run from 2dp for extra small up to 32dp for extra large.
     */
    val extraSmall = RoundedCornerShape(
            DimensionTokens.extraSmall)
    val small = RoundedCornerShape(
            DimensionTokens.small)
    val medium = RoundedCornerShape(
            DimensionTokens.medium)
    /**
     * Large reads the 16dp step, so a card using it gets a 16dp radius on every corner.
     */
    val large = RoundedCornerShape(
            DimensionTokens.large)
    val extraLarge = RoundedCornerShape(
            DimensionTokens.extraLarge)
}

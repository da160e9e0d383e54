/*
 * Holds the shared dp spacing scale, which PaddingTokens and RoundedCornerTokens read, so changing
 * one step changes both.
 */
package com.telmezo.android.radio.ui.tokens

import androidx.compose.ui.unit.dp

/**
 * Base spacing scale in dp, where each step doubles the one before (2, 4, 8, 16, 32). Padding and
 * corner tokens are built from it.
 */
object DimensionTokens {
    val extraSmall = 2.dp
    val small = 4.dp
    val medium = 8.dp
    val large = 16.dp
    val extraLarge = 32.dp
}

/*
 * Holds the button's cast state as an integer, 2 by default.
 */
package com.telmezo.android.radio.common.cast

data class CastButtonUIState(
    val castState: Int = 2,
)

/*
 * Maps card inset sizes onto the shared padding scale: small to medium, medium to large.
 */
package com.telmezo.android.radio.ui.tokens


object CardTokens {
    /**
     * Card insets reuse the padding scale, so changing PaddingTokens also changes every card
     * inset.
     */
    val smallInsets = PaddingTokens.paddingMedium
    val mediumInsets = PaddingTokens.paddingLarge
}

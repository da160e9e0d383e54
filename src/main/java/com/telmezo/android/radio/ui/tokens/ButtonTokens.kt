package com.telmezo.android.radio.ui.tokens

import androidx.compose.ui.unit.dp

object ButtonTokens {
    // Size variants for button padding and icon button sizes
    enum class ButtonSize {
        Large,
        Medium,
        Small,
    }

    /**
     * Padding variants for button content (text + icon).
     */
    val buttonContentPaddingLarge = PaddingTokens.paddingSquishExtraLarge
    val buttonContentPaddingMedium = PaddingTokens.paddingSquishLarge

    val buttonContentPaddingSmall = PaddingTokens.paddingSquishMedium

    /**
     * Padding variants between button icons and text.
     */
    val buttonIconPaddingLarge = DimensionTokens.medium

    /**
     * The icon-to-text gap drops one dimension step per size.
     */
    val buttonIconPaddingMedium = DimensionTokens.small

    val buttonIconPaddingSmall = DimensionTokens.extraSmall

    /**
     * Size variants for standalone icon-buttons and the icons inside them.
     */

    val iconButtonSizeLarge = 60.dp
    val iconButtonSizeMedium = 40.dp
    val iconButtonSizeSmall = 24.dp

    /**
     * Icons stay centred with room to spare: 32 in 60, 24 in 40 and 16 in 24 dp leave 14, 8 and 4
     * dp per side.
     */
    val iconButtonIconSizeLarge = 32.dp
    val iconButtonIconSizeMedium = 24.dp
    val iconButtonIconSizeSmall = 16.dp
}

/*
 * Groups the badge style variants with the corner shape, spacing, icon size and padding that
 * badges draw with.
 */
package com.telmezo.android.radio.ui.tokens

import androidx.compose.foundation.layout.PaddingValues

/**
 * Design tokens for badges.
 */
object BadgeTokens {
    // Types of badges
    enum class BadgeType {
        Brand,
        Success,
        Info,
        Alert,
        Danger,
        Neutral,
    }

    val badgeCornerShape = RoundedCornerTokens.medium
    val badgeComponentsSpacing = DimensionTokens.small
    val badgeIconSize = DimensionTokens.large
    /**
     * Medium inset on the horizontal axis and extra-small on the vertical; the square variant uses
     * small on both axes.
     */
    val badgePadding = PaddingValues(DimensionTokens.medium, DimensionTokens.extraSmall)
    val badgeSquarePadding = PaddingValues(DimensionTokens.small, DimensionTokens.small)
}

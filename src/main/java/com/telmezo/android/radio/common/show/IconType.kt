/*
 * Defines the fixed look of each show-card badge: every subtype is a singleton holding a drawable
 * resource, an icon tint and a background colour, which BadgeIcon in ShowCardBadgeKt reads when it
 * draws the chosen badge.
 */
package com.telmezo.android.radio.common.show

import androidx.compose.ui.graphics.Color
import com.telmezo.android.R
import com.telmezo.android.radio.ui.tokens.ColorTokens

sealed class IconType {
    abstract val iconRes : Int
    abstract val iconTint : Color
    abstract val backgroundColor: Color

    object AutoDownload : IconType() {
        override val iconRes: Int = R.drawable.ic_cloud_arrow_down_solid
        override val iconTint: Color = ColorTokens.coreNeutral0
        override val backgroundColor: Color = ColorTokens.coreNeutral400
    }

    object NewEpisode : IconType() {
        override val iconRes: Int = R.drawable.ic_play_button_fill
        override val iconTint: Color = ColorTokens.coreNeutral0
        override val backgroundColor: Color = ColorTokens.coreYellow600
    }

    /**
     * Uses the same play icon as NewEpisode but the neutral background of AutoDownload, so the two
     * states differ only by colour.
     */
    object NewEpisodeAutoDownload : IconType() {
        override val iconRes: Int = R.drawable.ic_play_button_fill
        override val iconTint: Color = ColorTokens.coreNeutral0
        override val backgroundColor: Color = ColorTokens.coreNeutral400
    }
    object Favorite : IconType() {
        override val iconRes: Int = R.drawable.ic_star
        override val iconTint: Color = ColorTokens.coreNeutral0
        override val backgroundColor: Color = ColorTokens.coreYellow600
    }
    /**
     * Reverses the usual scheme, with a yellow icon on a neutral background.
     */
    object SupportersClub : IconType() {
        override val iconRes: Int = R.drawable.crown_solid_24
        override val iconTint: Color = ColorTokens.coreYellow600
        override val backgroundColor: Color = ColorTokens.coreNeutral0
    }
}

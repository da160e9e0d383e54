/*
 * Defines four episode badges, each pairing a string resource and a badge style with a rule on
 * whether it applies to an episode. Callers test each object's canShowBadge against the episode.
 * The rules are independent, so several badges can apply at once, such as Explicit alongside any
 * other.
 */
package com.telmezo.android.radio.common.episode

import com.telmezo.android.R
import com.telmezo.android.radio.ui.tokens.BadgeTokens
import com.telmezo.data.models.Episode

sealed class EpisodeItemBadgeType {

    abstract val textRes: Int

    abstract val badgeType: BadgeTokens.BadgeType

    abstract fun canShowBadge(episode: Episode): Boolean

    object Live : EpisodeItemBadgeType() {
        override val textRes: Int = R.string.episode_badge_live
        override val badgeType: BadgeTokens.BadgeType = BadgeTokens.BadgeType.Alert

        override fun canShowBadge(episode: Episode): Boolean {
            return episode.isLive
        }
    }

    /**
     * Live and played episodes are excluded, so an unseen live episode shows Live but not New.
     */
    object New : EpisodeItemBadgeType() {
        override val textRes: Int = R.string.badge_unseen_episode
        override val badgeType: BadgeTokens.BadgeType = BadgeTokens.BadgeType.Neutral

        override fun canShowBadge(episode: Episode): Boolean {
            return !episode.isLive &&
                    !episode.isPlayed &&
                    episode.unseen
        }
    }

    object ForSupporters : EpisodeItemBadgeType() {
        override val textRes: Int = R.string.episode_badge_supporters_club_only
        override val badgeType: BadgeTokens.BadgeType = BadgeTokens.BadgeType.Brand

        /**
         * Live takes precedence, so a live supporters-only episode does not get this badge.
         */
        override fun canShowBadge(episode: Episode): Boolean {
            return !episode.isLive &&
                    episode.supportersClubOnly
        }
    }

    object Explicit : EpisodeItemBadgeType() {
        override val textRes: Int = R.string.episode_badge_explicit
        override val badgeType: BadgeTokens.BadgeType = BadgeTokens.BadgeType.Danger

        override fun canShowBadge(episode: Episode): Boolean {
            return episode.explicit
        }
    }
}

/*
 * Draws a row of badges for one episode, spaced 4dp apart and aligned to the top. Each badge type
 * in the given list is asked whether it applies to the episode, and each one that does is drawn
 * with its own badge style and string resource text.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.ui.views.BadgeView
import com.telmezo.data.models.Episode

@Composable
fun EpisodeItemBadges(
    episode: Episode,
    modifier: Modifier = Modifier,
    types: List<EpisodeItemBadgeType> = listOf(
        EpisodeItemBadgeType.ForSupporters,
        EpisodeItemBadgeType.New,
        EpisodeItemBadgeType.Live,
        EpisodeItemBadgeType.Explicit,
    ),
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
        modifier = modifier
    ) {
        // Badges follow the order of the types list. By default the supporter badge comes first
        // and the explicit badge last.
        types.forEach { type ->
            if (type.canShowBadge(episode)) {
                BadgeView(
                    type = type.badgeType,
                    text = stringResource(id = type.textRes)
                )
            }
        }
    }
}

/*
 * Draws at most one badge on a show card. ShowCardBadgeIcon checks the show's flags against the
 * allowed badge set in a fixed priority order. It passes the first matching IconType to BadgeIcon,
 * which paints it over a 40 dp triangular background.
 */
package com.telmezo.android.radio.common.show

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.common.show.ShowCardBadge.AUTO_DOWNLOAD
import com.telmezo.android.radio.common.show.ShowCardBadge.FAVORITE
import com.telmezo.android.radio.common.show.ShowCardBadge.NEW_EPISODE
import com.telmezo.android.radio.common.show.ShowCardBadge.SUPPORTERS_CLUB
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.views.RightTriangleShape
import com.telmezo.data.models.Show
import java.util.EnumSet

@Composable
private fun BadgeIcon(type: IconType, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .size(40.dp)
            .background(
                color = type.backgroundColor,
                shape = RightTriangleShape()
            ),
        contentAlignment = Alignment.Center
    ) {
        // The offset moves the icon right and up from the centre of the box by
        // DimensionTokens.medium.
        Icon(
            painter = painterResource(id = type.iconRes),
            contentDescription = null, // Set appropriate description if icon has semantic meaning
            modifier = Modifier.size(DimensionTokens.large)
                .offset(x = DimensionTokens.medium, y = -DimensionTokens.medium),
            tint = type.iconTint
        )
    }
}

@Composable
fun ShowCardBadgeIcon(
    modifier: Modifier = Modifier,
    show: Show,
    set: EnumSet<ShowCardBadge> = EnumSet.allOf(ShowCardBadge::class.java)
) {
    // Branches are tried in order and only the first match draws a badge. For example, a show with
    // new episodes and auto-download on gets NewEpisodeAutoDownload even when it is also a
    // favorite. If no branch matches, or the set is empty, nothing is drawn.
    if(set.contains(NEW_EPISODE) && show.hasNewEpisodes() && show.autoDownloadEnabled){
        BadgeIcon(modifier = modifier, type = IconType.NewEpisodeAutoDownload)
    } else if(set.contains(NEW_EPISODE) && show.isFavorite && show.hasNewEpisodes()) {
        BadgeIcon(modifier = modifier, type = IconType.NewEpisode)
    } else if(set.contains(AUTO_DOWNLOAD) && show.autoDownloadEnabled) {
        BadgeIcon(modifier = modifier, type = IconType.AutoDownload)
    } else if(set.contains(FAVORITE) && show.isFavorite) {
        BadgeIcon(modifier = modifier, type = IconType.Favorite)
    } else if(set.contains(SUPPORTERS_CLUB) && (show.supportersClubEnabled || show.isSupported)) {
        BadgeIcon(modifier = modifier, type = IconType.SupportersClub)
    }
}

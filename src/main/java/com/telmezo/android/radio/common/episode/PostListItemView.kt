/*
 * Renders one episode as a list row with its badges, a thumbnail beside the title and a date line,
 * a message-count button and a divider. Tapping the row or the button sets a remembered flag that
 * opens a modal bottom sheet showing EpisodeInfoView, and dismissing the sheet clears that flag
 * again. One sheet state is shared by the sheet and the info view inside it.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.util.fastFilterNotNull
import androidx.compose.ui.util.fastJoinToString

import com.telmezo.android.R
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.player.info.EpisodeInfoView
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.ImageTokens
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.data.models.Episode
import com.telmezo.data.util.FormatUtil

@Composable
fun PostListItemView(
    modifier: Modifier = Modifier,
    episode: Episode,
) {
    val context = LocalContext.current
    // The sheet state is remembered even while no sheet is shown, so ModalBottomSheet and
    // EpisodeInfoView get the same instance.
    val sheetState = rememberModalBottomSheetState()
    // Starts false, so the sheet stays hidden until the first tap, and it survives recomposition.
    var showInfo by remember { mutableStateOf(false) }
    val formattedPublishedAt = FormatUtil.formatHumanLongDate(context, episode.publishedAtDate)
    // Locked episodes hide their description; the null left here is dropped by the filter below.
    val description = if (episode.isLocked) null else(episode.description)
    // Despite its name this can hold the description too: locked gives just the formatted date,
    // while unlocked with description "Intro" gives the date, the separator, then "Intro".
    val date = listOf(formattedPublishedAt, description)
        .fastFilterNotNull()
        .fastJoinToString(" \u2022 ")

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable{
                showInfo = true
            },
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.small),
        horizontalAlignment = Alignment.Start
    ) {
        EpisodeItemBadges(episode)

        Row(
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
            verticalAlignment = Alignment.Top
        ) {
            ThumbnailImage(
                imageUrl = episode.imageOriginalUrl ?: "",
                contentDescription = "",
                placeholderResId = R.drawable.player_placeholder_320dp,
                modifier = Modifier
                    .size(ImageTokens.imageSizeMedium)
                    .clip(RoundedCornerShape(DimensionTokens.medium)),
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = episode.title ?: "",
                    style = MaterialTheme.typography.titleMedium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = date,
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.labelSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }

        SecondaryButton(
            text = episode.messagesCount.toString(),
            size = ButtonTokens.ButtonSize.Small,
            icon = ImageVector.vectorResource(R.drawable.balloon_outline_16),
            onClick = { showInfo = true },
        )

        HorizontalDivider()
    }

    // The sheet is composed only while the flag is true.
    if (showInfo) {
        ModalBottomSheet(
            onDismissRequest = { showInfo = false },
            sheetState = sheetState,
        ) {
            EpisodeInfoView(
                episode = episode,
                sheetState = sheetState,
            )
        }
    }
}

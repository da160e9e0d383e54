/*
 * Renders an episode post as one scrollable column: the title, a row with a message-count button,
 * a share button and the publish date, a banner image, the description or an empty-state text, and
 * the comments section. Only the share action is passed out through handler. The message button
 * drives the sheet and the scroll state itself. During layout the comments section writes its
 * vertical offset into messagesSectionOffset, and the message button reads that value later. This
 * means the scroll target is only correct once the column has been laid out.
 */
package com.telmezo.android.radio.player.info.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.telmezo.android.R
import com.telmezo.android.radio.image.BannerImage
import com.telmezo.android.radio.player.info.EpisodeInfoUIState
import com.telmezo.android.radio.player.info.EpisodeInfoViewAction
import com.telmezo.android.radio.player.info.comments.EpisodeInfoCommentsView
import com.telmezo.android.radio.ui.tokens.ButtonTokens
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.android.radio.ui.tokens.RoundedCornerTokens
import com.telmezo.android.radio.ui.views.HyperlinkedText
import com.telmezo.android.radio.ui.views.SecondaryButton
import com.telmezo.android.radio.ui.views.TertiaryButton
import com.telmezo.data.util.FormatUtil
import com.telmezo.data.util.StringUtil
import kotlinx.coroutines.launch

@Composable
fun EpisodePostInfoView(
    modifier: Modifier = Modifier,
    uiState: EpisodeInfoUIState,
    sheetState: SheetState,
    handler: (EpisodeInfoViewAction) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()
    // Holds the y position, in pixels, of the comments section within the column. It starts at 0,
    // so a tap before the first layout pass scrolls to the top.
    val messagesSectionOffset = remember { mutableIntStateOf(0) }

    // Padding comes before verticalScroll, so the padding stays outside the scrolled content. The
    // nested scroll interop connection passes this column's scroll events to a View-based nested
    // scrolling parent.
    Column(
        modifier =
            modifier
                .padding(DimensionTokens.large)
                .verticalScroll(scrollState)
                .nestedScroll(rememberNestedScrollInteropConnection()),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start
    ) {
        // The title is capped at two lines, and a null title shows "..." instead.
        Text(
            text = uiState.episode.title ?: "...",
            maxLines = 2,
            style = MaterialTheme.typography.headlineSmall
        )

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SecondaryButton(
                    onClick = {
                        // Expand the sheet, then scroll down to the comments section
                        scope.launch {
                            // expand suspends until the sheet animation ends, so the scroll only
                            // starts once the sheet is at full height.
                            sheetState.expand()
                            // The offset is measured from the top of the column content, which
                            // matches scroll value 0. For example, comments placed at y=1200 give
                            // animateScrollTo(1200), and a target past the maximum scroll stops at
                            // the end.
                            scrollState.animateScrollTo(messagesSectionOffset.intValue)
                        }
                    },
                    text = uiState.episode.messagesCount.toString(),
                    icon = ImageVector.vectorResource(id = R.drawable.balloon_outline_16),
                    size = ButtonTokens.ButtonSize.Small
                )

                TertiaryButton(
                    onClick = { handler(EpisodeInfoViewAction.Share(context = context)) },
                    text = stringResource(id = R.string.action_share),
                    icon = ImageVector.vectorResource(id = R.drawable.share_16),
                    size = ButtonTokens.ButtonSize.Small
                )
            }

            // fillMaxWidth with TextAlign.End pushes the date to the right edge beside the
            // buttons. A null formatted date shows as empty text.
            Text(
                text = FormatUtil.formatHumanLongDate(context, uiState.episode.publishedAtDate) ?: "",
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.labelMedium
            )
        }

        // Uses the post image first, then the original image URL, then an empty string when both
        // are null.
        BannerImage(
            url = uiState.episode.imagePostUrl ?: uiState.episode.imageOriginalUrl.orEmpty(),
            contentDescription = "",
            placeholder = R.drawable.player_placeholder_320dp,
            modifier = Modifier.clip(RoundedCornerTokens.medium)
        )

        // Tags are stripped before the blank check, so a description made only of markup or
        // whitespace counts as empty and shows the placeholder string.
        val description = StringUtil.stripTags(uiState.episode.fullDescription).takeIf { it.isNotBlank() }

        if (description == null)
            Text(text = stringResource(id = R.string.episode_description_empty))
        else
            HyperlinkedText(text = description)

        // The callback runs whenever the section's position changes, so the stored offset follows
        // height changes above it, such as the banner loading. toInt truncates the float pixel
        // value.
        EpisodeInfoCommentsView(
            modifier = Modifier.onGloballyPositioned { messagesSectionOffset.intValue = it.positionInParent().y.toInt() },
            uiState.episode
        )
    }
}

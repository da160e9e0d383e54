/*
 * Renders one chat message as a header row above the message body, which is cut off with an
 * ellipsis after ten lines. The header shows the author's round thumbnail and name, a relative
 * creation time, and a trailing status area driven by the message status and the view state. The
 * composable keeps no state of its own and reports taps only by passing ChatViewAction values to
 * handler.
 */
package com.telmezo.android.radio.chat.messages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.telmezo.android.radio.R
import com.telmezo.android.radio.chat.ChatViewAction
import com.telmezo.android.radio.chat.ChatViewState
import com.telmezo.android.radio.image.ThumbnailImage
import com.telmezo.android.radio.ui.designSystem.components.DSCircularProgressIndicator
import com.telmezo.android.radio.ui.theme.ExtendedTheme
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.EpisodeMessage
import com.telmezo.data.util.FormatUtil
import java.util.Date

@Composable
fun ChatMessageItemView(
    modifier: Modifier = Modifier,
    message: EpisodeMessage,
    uiState: ChatViewState,
    handler: (chatViewAction: ChatViewAction) -> Unit
) {
    // The context is read once during composition because LocalContext can only be read inside a
    // composable. The click lambdas run later, outside composition, so they use this captured
    // value.
    val context = LocalContext.current

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(DimensionTokens.medium),
        horizontalAlignment = Alignment.Start,
    ) {

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(DimensionTokens.medium),

            ) {

            // A null URL or author name is passed as an empty string. The clip comes before
            // clickable, so the tap ripple is drawn inside the 40 dp circle.
            ThumbnailImage(
                message.authorImageOriginalUrl.orEmpty(),
                contentDescription = message.authorFullname.orEmpty(),
                placeholderResId = R.drawable.default_user,
                modifier = Modifier.size(40.dp).clip(CircleShape).clickable() {

                    // The same OpenUser action is sent from both the thumbnail and the name, so
                    // tapping either one opens the author.
                    handler(ChatViewAction.OpenUser(context, message))

                }
            )

            // weight(1f) gives this column whatever width is left over. A long name is ellipsized
            // on one line instead of pushing the status area off the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // toString() on a nullable name prints the text "null" when it is absent, unlike
                // the orEmpty() calls on the thumbnail. The message body below uses toString() the
                // same way.
                Text(
                    text = message.authorFullname.toString(),
                    fontWeight = FontWeight.Medium,
                    style = ExtendedTheme.typography.titleSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.clickable() {

                        handler(ChatViewAction.OpenUser(context, message))

                    }
                )
                // Falls back to the current time when the creation date can't be parsed
                Text(
                    text = FormatUtil.parseISODateTimeUTC(message.createdAt)?.let { date ->
                        FormatUtil.formatTimeAgo(context, date.time)
                    } ?: FormatUtil.formatTimeAgo(
                        context, Date().time
                    ), color = Color.Gray, style = ExtendedTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }


            // The failure and pending checks are independent. A failed message that is not pending
            // shows the error icon and can also show the menu.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {

                // Show sending error indicator
                if (message.status.isFailure()) {
                    Icon(
                        painterResource(R.drawable.error_24px),
                        "error",
                        tint = Color.Yellow
                    )
                }
                // Show progress indicator while sending, otherwise the message menu
                if (message.status.isPending()) {
                    // While the message is pending, the spinner takes the menu's place, so its
                    // actions cannot be reached until the status changes.
                    DSCircularProgressIndicator(
                        modifier = Modifier.padding(DimensionTokens.large)
                    )
                } else {
                    // Show message menu
                    if (uiState.canShowMessageMenu(message)) {
                        // The menu is shown only when uiState allows it for this message. It
                        // receives the same handler, so its actions reach the caller by the same
                        // route as the author taps.
                        ChatMessageMenuView(message, uiState, handler)
                    }
                }
            }
        }

        // Message Text
        Text(
            text = message.text.toString(),
            style = ExtendedTheme.typography.bodyMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 10
        )
    }
}

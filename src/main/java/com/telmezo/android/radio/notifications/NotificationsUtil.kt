/*
 * Turns Notification models into NotificationDisplayData for three kinds of notification (new
 * episode, new episode post and new episode message) and opens their targets in the app. Each
 * display-data function reads the matching nullable field of the notification and falls back to an
 * empty NotificationDisplayData when that field is null, while string resources supply the titles
 * and messages. The open functions build an app-scheme URL with TelmezoUrlBuilder and pass it to
 * NavigationHelper; openNewEpisode also loads the episode into the PlaybackManager. All members
 * sit in the companion object, so callers use them through the class without an instance.
 */
package com.telmezo.android.radio.notifications

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan

import androidx.compose.ui.graphics.Color

import com.telmezo.android.R
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.data.ColorPalette
import com.telmezo.android.radio.data.TelmezoUrlBuilder
import com.telmezo.data.models.Episode
import com.telmezo.data.models.NewEpisodeMessage
import com.telmezo.data.models.Notification
import com.telmezo.data.util.FormatUtil
import com.telmezo.playback.PlaybackManager

import org.slf4j.LoggerFactory

abstract class NotificationsUtil {
    companion object {

        /**
         * Returns view data for new episode notifications.
         */
        fun getNewEpisodeDisplayData(context: Context, notification: Notification) = notification.episode?.let {
            // When the notification has no episode, the let block is skipped and the elvis returns
            // a default NotificationDisplayData. A missing createdAtDate passes 0L to
            // formatTimeAgo, and ColorPalette picks the cover background color from the episode's
            // showId.
            NotificationDisplayData(
                title = "${it.title}",
                message = getFormattedMessageNewEpisode(
                    context,
                    it
                ),
                imageUrl = it.imageOriginalUrl,
                timestamp = FormatUtil.formatTimeAgo(context, notification.createdAtDate?.time ?: 0L),
                imageDrawableBackground = Color(ColorPalette.getMaterialColor(context, it.showId))
            )
        } ?: NotificationDisplayData()

        /**
         * Returns view data for new episode post notifications.
         */
        fun getNewEpisodePostDisplayData(context: Context, notification: Notification) =
            notification.episode?.let {
                // Prefers the post image and falls back to the original episode image when
                // imagePostUrl is null; the other fields are built as in getNewEpisodeDisplayData.
                NotificationDisplayData(
                    title = "${it.title}",
                    message = getFormattedMessageNewEpisodePost(
                        context,
                        it
                    ),
                    imageUrl = it.imagePostUrl ?: it.imageOriginalUrl,
                    timestamp = FormatUtil.formatTimeAgo(context, notification.createdAtDate?.time ?: 0L),
                    imageDrawableBackground = Color(ColorPalette.getMaterialColor(context, it.showId))
                )
            } ?: NotificationDisplayData()

        /**
         * Returns view data for episode messages notifications.
         */
        fun getNewEpisodeMessageDisplayData(context: Context, notification: Notification) =
            notification.newEpisodeMessage?.let {
                // Title and content depend on isGroupedMessageText. The host badge is set only for
                // a single, non-grouped message from the host and is null otherwise. The comments
                // drawable replaces the default cover placeholder.
                NotificationDisplayData(
                    title = getNewEpisodeMessageNotificationTitle(
                        context,
                        it
                    ),
                    message = getNewEpisodeMessageNotificationContent(
                        context,
                        it
                    ),
                    host = if (it.isFromHost && !it.isGroupedMessageText)
                        getNewEpisodeMessageNotificationAuthorBadgeText(
                            context,
                            it
                        ) else null,
                    imageUrl = it.episodeImageUrl,
                    timestamp = FormatUtil.formatTimeAgo(context, notification.createdAtDate?.time ?: 0L),
                    imageDrawable = R.drawable.comments
                )
            } ?: NotificationDisplayData()

        /**
         * Open new episode notification.
         * Navigate directly to the show page and load the episode for playback.
         */
        fun openNewEpisode(context: Context, playbackManager: PlaybackManager, episode: Episode) {
            val logger = LoggerFactory.getLogger(NotificationsUtil::class.java)

            // Links to the show page, not to the episode; for example, showId 42 gives the path
            // /show/42 under the app scheme.
            val url = TelmezoUrlBuilder(context)
                .appScheme()
                .path("/show/" + episode.showId)
                .build()

            logger.info("Opening episode recorded URL in-app: $url")
            NavigationHelper.openInAppUrl(context, url)

            // The URL carries no episode id, so this call is what selects the episode.
            playbackManager.load(episode)
        }

        /**
         * Open new episode post notification.
         * Navigate directly to the episode post page.
         */
        fun openNewEpisodePost(context: Context, episode: Episode) {
            val logger = LoggerFactory.getLogger(NotificationsUtil::class.java)

            // The path joins the title and the episode id with a double dash; for example, title
            // Intro and id 7 give /post/Intro--7.
            val url = TelmezoUrlBuilder(context)
                .appScheme()
                .path("/post/" + episode.title + "--" + episode.episodeId)
                .build()

            logger.info("Opening episode post URL in-app: $url")
            NavigationHelper.openInAppUrl(context, url)
        }

        fun getNewEpisodeMessageNotificationTitle(
            context: Context,
            newEpisodeMessage: NewEpisodeMessage
        ): String {
            // A grouped message gets a title that names only the show; a single message names its
            // author and the episode.
            if (newEpisodeMessage.isGroupedMessageText) {
                return context.getResources().getString(
                    R.string.notification_newmessage_grouped_title,
                    newEpisodeMessage.showTitle
                )
            } else {
                return context.getResources().getString(
                    R.string.notification_newmessage_title,
                    newEpisodeMessage.messageAuthorFullName,
                    newEpisodeMessage.episodeTitle
                )
            }
        }

        fun getNewEpisodeMessageNotificationContent(
            context: Context,
            newEpisodeMessage: NewEpisodeMessage
        ): String {
            if (newEpisodeMessage.isGroupedMessageText) {
                return context.getResources().getString(
                    R.string.notification_newmessage_grouped_content,
                    newEpisodeMessage.episodeTitle
                )
            } else {
                // A single message shows its raw text, or an empty string when messageText is
                // null.
                return newEpisodeMessage.messageText ?: ""
            }
        }

        /**
         * Builds the badge label from the author-role string resource and the show title; only
         * getNewEpisodeMessageDisplayData uses it, for host messages.
         */
        private fun getNewEpisodeMessageNotificationAuthorBadgeText(
            context: Context,
            message: NewEpisodeMessage
        ): String {
            return context.getString(R.string.notification_newmessage_author_role, message.showTitle)
        }

        /**
         * Picks the live or the recorded phrase from episode.isLive, fills it with the show title,
         * then puts a bold StyleSpan on the first place the show title appears in the phrase.
         */
        private fun getFormattedMessageNewEpisode(context: Context, episode: Episode): String {
            val showTitle = episode.show?.title.toString()
            val phrase = context.getString(
                if (episode.isLive) R.string.notification_newepisode_live else R.string.notification_newepisode_recorded,
                showTitle
            )
            val stringBuilder = SpannableString(phrase)

            // boldEnd is exclusive: a title of length 5 found at index 10 covers characters 10 to
            // 14.
            val boldStart = phrase.indexOf(showTitle)
            val boldEnd = boldStart + showTitle.length

            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD), boldStart,
                boldEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return stringBuilder.toString()
        }

        /**
         * Fills the post phrase with the show title and then the episode title, in that order.
         */
        private fun getFormattedMessageNewEpisodePost(context: Context, episode: Episode) =
            context.getString(R.string.notification_newepisode_post, episode.show?.title, episode.title)
    }
}

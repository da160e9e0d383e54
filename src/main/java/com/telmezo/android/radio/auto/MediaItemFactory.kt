/*
 * Turns roots, user collections, shows and episodes into MediaBrowserCompat.MediaItem entries for
 * a media browser such as Android Auto. Each public builder fixes the browsable and playable
 * flags, the media ID, the titles and the icon, and optionally JSON-encoded model extras, then
 * hands them to buildMediaType. That one private method puts explicit, played, download and
 * content-style values into a Bundle, adds the caller's extras, and wraps everything in a
 * MediaDescriptionCompat with a single flag.
 */
package com.telmezo.android.radio.auto

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Show
import com.telmezo.data.models.UserCollection
import com.telmezo.data.parsers.EpisodeJsonParser
import com.telmezo.data.parsers.ShowJsonParser
import com.telmezo.data.parsers.UserCollectionJsonParser
import com.telmezo.data.util.FormatUtil
import com.telmezo.data.util.JsonUtil

/**
 * Only companion functions are used, so the builders are called on the class itself and never on
 * an instance.
 */
abstract class MediaItemFactory {

    /**
     * The value numbers are what buildMediaType writes under the playback-status extra, where 0, 1
     * and 2 mean not played, partly played and fully played.
     */
    enum class PlayedStatus(val value: Int) {
        NotPlayed(0),
        PartiallyPlayed(1),
        FullyPlayed(2);

        companion object {
            /**
             * The partial check runs first, so an episode that reports both partially played and
             * played maps to PartiallyPlayed.
             */
            fun from(episode: Episode): PlayedStatus {
                return if (episode.isPartiallyPlayed()) {
                    PartiallyPlayed
                } else if (episode.isPlayed) {
                    FullyPlayed
                } else {
                    NotPlayed
                }
            }
        }
    }

    companion object
    {
        // This builds a browsable item with a bitmap icon, no subtitle, no icon URL and no extras.
        // A non-null style adds the content-style hint for its children.
        fun buildRootItem(
            mediaId: String,
            title: String,
            bitmap: Bitmap?,
            style: MediaItemContentStyle? = null
        ): MediaBrowserCompat.MediaItem {
            return buildMediaType(true, false, mediaId, title, null, bitmap, null, false, null, null, null, style)
        }

        // This is the same as buildRootItem with no style, so no content-style keys are written.
        fun buildUserCollection(
            mediaId: String,
            title: String,
            bitmap: Bitmap?
        ): MediaBrowserCompat.MediaItem {
            return buildMediaType(true, false, mediaId, title, null, bitmap, null, false, null, null, null, null)
        }

        fun buildEpisode(context: Context, episode: Episode, container: Show): MediaBrowserCompat.MediaItem
        {
            // The serialized episode and show ride along in the description extras, so whoever
            // receives the item can decode the models from it.
            val extras = mapOf(
                "EPISODE" to JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER),
                "SHOW" to JsonUtil.safeJsonEncode(container, ShowJsonParser.ENCODER)
            )

            // The media ID here is "episode-" plus the ID, so an episode with ID 42 becomes
            // "episode-42". Both episode overloads produce the same ID and differ only in the
            // container entry in extras.
            return buildMediaType(
                false,
                true,
                "episode-${episode.episodeId}",
                episode.title.toString(),
                FormatUtil.formatHumanLongDate(context, episode.publishedAtDate),
                null,
                episode.imageOriginalUrl,
                episode.explicit,
                PlayedStatus.from(episode),
                episode.offlineStatus,
                extras,
                null
            )
        }

        fun buildEpisode(
            context: Context,
            episode: Episode,
            container: UserCollection
        ): MediaBrowserCompat.MediaItem
        {
            // This matches the Show overload except that the container is stored under
            // USER_COLLECTION instead of SHOW.
            val extras = mapOf(
                "EPISODE" to JsonUtil.safeJsonEncode(episode, EpisodeJsonParser.ENCODER),
                "USER_COLLECTION" to JsonUtil.safeJsonEncode(container, UserCollectionJsonParser.ENCODER)
            )

            return buildMediaType(
                false,
                true,
                "episode-${episode.episodeId}",
                episode.title.toString(),
                FormatUtil.formatHumanLongDate(context, episode.publishedAtDate),
                null,
                episode.imageOriginalUrl,
                episode.explicit,
                PlayedStatus.from(episode),
                episode.offlineStatus,
                extras,
                null
            )
        }

        // The author's full name becomes the subtitle, and it stays null when there is no author.
        // The explicit flag is always false, and no played or offline status is given.
        fun buildShow(show: Show): MediaBrowserCompat.MediaItem
        {
            val extras = mapOf(
                "SHOW" to JsonUtil.safeJsonEncode(show, ShowJsonParser.ENCODER)
            )

            return buildMediaType(
                true,
                true,
                "show-${show.showId}",
                show.title,
                show.author?.fullname,
                null,
                show.imageOriginalUrl,
                false,
                null,
                null,
                extras,
                null
            )
        }

        private fun buildMediaType(
            isBrowsable: Boolean,
            isPlayable: Boolean,
            mediaId: String,
            title: String?,
            subtitle: String?,
            bitmap: Bitmap?,
            iconUrl: String?,
            isExplicit: Boolean,
            playedStatus: PlayedStatus?,
            offlineStatus: Episode.OfflineStatus?,
            extras: Map<String, String?>?,
            style: MediaItemContentStyle?
        ): MediaBrowserCompat.MediaItem
        {
            // 0 = not downloaded, 1 = downloading, 2 = downloaded
            val downloadStatus: Long = when (offlineStatus) {
                // Any other value, including null, falls through to 0, the not-downloaded code.
                Episode.OfflineStatus.DOWNLOADING -> 1L
                Episode.OfflineStatus.DOWNLOADED -> 2L
                else -> 0L
            }

            // Build extra data to pass to Android Auto
            val bundle = Bundle()
            // Explicit is written as a Long, 1 or 0, and never as a Boolean.
            bundle.putLong("android.media.IS_EXPLICIT", if (isExplicit) 1L else 0L)

            // Episode status extras
            if (playedStatus != null) {
                // The key is left out when playedStatus is null, as it is for shows and roots.
                bundle.putInt("android.media.extra.PLAYBACK_STATUS", playedStatus.value)
            }

            bundle.putLong("android.media.extra.DOWNLOAD_STATUS", downloadStatus)

            // Content style
            if (style != null) {
                bundle.putBoolean(ContentStyleExtra.Supported.value, true)
                bundle.putInt(ContentStyleExtra.BrowsableHint.value, style.value)
            }

            // Adds the custom data passed as parameter
            if (extras != null) {
                // These keys are written after the standard keys, so a custom key with the same
                // name would replace the standard value.
                for ((key, value) in extras) {
                    bundle.putString(key, value)
                }
            }

            val mediaDescription = MediaDescriptionCompat.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setMediaId(mediaId)
                .apply {
                    // Episodes and shows set a URI, while roots and collections set a bitmap. Both
                    // are applied if both are given.
                    if (iconUrl != null) {
                        setIconUri(Uri.parse(iconUrl))
                    }
                }
                .apply {
                    if (bitmap != null) {
                        setIconBitmap(bitmap)
                    }
                }
                .setExtras(bundle)
                .build()

            // The first true branch wins, so an item that is both browsable and playable, as a
            // show is, gets only FLAG_BROWSABLE. When neither is true, the flags are 0.
            val flags = when (true) {
                isBrowsable -> MediaBrowserCompat.MediaItem.FLAG_BROWSABLE
                isPlayable -> MediaBrowserCompat.MediaItem.FLAG_PLAYABLE
                else -> 0
            }

            return MediaBrowserCompat.MediaItem(mediaDescription, flags)
        }
    }
}

/*
 * Defines the status icons an episode row can show. Each is a singleton that pairs a drawable and
 * a spoken description with a predicate deciding whether it applies to a given episode. Both types
 * need the episode to be offline and differ only in the offline status they match, so at most one
 * applies at once.
 */
package com.telmezo.android.radio.common.episode

import androidx.compose.ui.graphics.Color
import com.telmezo.android.R
import com.telmezo.data.models.Episode

sealed class EpisodeItemIconType {
    /**
     * Not abstract, so every subtype shares this gray tint.
     */
    val iconTint: Color = Color.Gray
    abstract val iconRes: Int
    abstract val contentDescription: String

    abstract fun canShowIcon(episode: Episode): Boolean

    object Downloaded : EpisodeItemIconType(){
        override val iconRes: Int
            get() = R.drawable.ic_downloaded
        override val contentDescription: String
            get() = "Episode downloaded"

        override fun canShowIcon(episode: Episode) =
            episode.isOffline && episode.offlineStatus == Episode.OfflineStatus.DOWNLOADED
    }

    object Downloading : EpisodeItemIconType(){
        override val iconRes: Int
                get() = R.drawable.ic_downloading
        override val contentDescription: String
                get() = "Episode downloading"

        override fun canShowIcon(episode: Episode) =
            episode.isOffline && episode.offlineStatus == Episode.OfflineStatus.DOWNLOADING
    }
}

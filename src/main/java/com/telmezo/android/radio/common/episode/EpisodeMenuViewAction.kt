/*
 * Lists every action the episode menu can emit, and each action carries the episode it targets.
 * Most come in add and remove pairs, and Share also carries a Context. Because the class is
 * sealed, a when over these actions can be checked for completeness.
 */
package com.telmezo.android.radio.common.episode

import android.content.Context
import com.telmezo.data.models.Episode

/**
 * UI actions triggered from the episode menu
 */
sealed class EpisodeMenuViewAction {
    data class Bookmark(val episode: Episode) : EpisodeMenuViewAction()
    data class RemoveBookmark(val episode: Episode) : EpisodeMenuViewAction()

    data class Like(val episode: Episode) : EpisodeMenuViewAction()
    data class RemoveLike(val episode: Episode) : EpisodeMenuViewAction()

    data class Download(val episode: Episode) : EpisodeMenuViewAction()
    data class RemoveDownload(val episode: Episode) : EpisodeMenuViewAction()

    data class Share(val context: Context, val episode: Episode) : EpisodeMenuViewAction()

    data class TogglePlaybackQueue(val episode: Episode) : EpisodeMenuViewAction()
}

package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

/**
 * Hides the remove bookmark confirmation, then removes the bookmark
 */
internal fun episodeRemoveBookmarkConfirmAction(
    showRemoveBookmark: MutableState<Boolean>,
    onEpisodeActionRemoveBookmark: () -> Unit,
): () -> Unit = {
    showRemoveBookmark.value = false
    onEpisodeActionRemoveBookmark.invoke()
}

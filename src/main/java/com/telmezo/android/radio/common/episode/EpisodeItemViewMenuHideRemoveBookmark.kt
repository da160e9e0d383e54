package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

/**
 * Hides the remove bookmark confirmation
 */
internal fun episodeRemoveBookmarkDismissAction(
    showRemoveBookmark: MutableState<Boolean>,
): () -> Unit = {
    showRemoveBookmark.value = false
}

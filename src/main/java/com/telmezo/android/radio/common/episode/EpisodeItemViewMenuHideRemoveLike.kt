package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

/**
 * Hides the remove like confirmation
 */
internal fun episodeRemoveLikeDismissAction(
    showRemoveLike: MutableState<Boolean>,
): () -> Unit = {
    showRemoveLike.value = false
}

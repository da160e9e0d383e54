package com.telmezo.android.radio.common.episode

import androidx.compose.runtime.MutableState

/**
 * Hides the remove like confirmation, then removes the like
 */
internal fun episodeRemoveLikeConfirmAction(
    showRemoveLike: MutableState<Boolean>,
    onEpisodeActionRemoveLike: () -> Unit,
): () -> Unit = {
    showRemoveLike.value = false
    onEpisodeActionRemoveLike.invoke()
}

/*
 * Holds a download button's episode, plus its progress fraction and formatted byte text, which
 * start at zero and empty.
 */
package com.telmezo.android.radio.common.episode

import com.telmezo.data.models.Episode

data class EpisodeDownloadIconButtonUIState(
    val episode: Episode,
    val downloadProgress: Float = 0f,
    val downloadText: String = "",
)

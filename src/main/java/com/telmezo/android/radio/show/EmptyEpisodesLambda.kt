/*
 * Supplies the lazy-list item shown when a show has no episodes. It fills the list's full viewport
 * and centers a warning icon above the empty-episodes message.
 */
package com.telmezo.android.radio.show

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.telmezo.android.R
import com.telmezo.android.radio.common.EmptyView

/**
 * Lambda holding composable content.
 * Used to render composable when there are no episodes.
 */
val EmptyEpisodesLambda: @Composable (LazyItemScope.() -> Unit) = {
    Column(
        modifier = Modifier.fillParentMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon and message are centered both ways because fillParentMaxSize stretches the
        // Column to the whole list area.
        EmptyView(
            iconRes = R.drawable.icon_32_warning,
            messageRes = R.string.show_episodes_empty_message,
        )
    }
}

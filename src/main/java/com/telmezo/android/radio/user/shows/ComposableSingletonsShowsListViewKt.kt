/*
 * Single shared composable lambdas for the shows list screen. Each is built once as a value, so
 * callers that pass one reuse the same instance instead of creating a new lambda on every
 * recomposition.
 */
package com.telmezo.android.radio.user.shows

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.telmezo.android.radio.common.show.ShowCardView
import com.telmezo.android.radio.miniPlayer.MiniPlayerScreen
import com.telmezo.android.radio.ui.tokens.DimensionTokens
import com.telmezo.data.models.Show

object `ComposableSingletons$ShowsListViewKt` {

    /**
     * Wraps each Show in a ShowCardView padded by DimensionTokens.ExtraSmall on all four sides.
     */
    internal val `lambda$314334618`: @Composable (Show) -> Unit = { show ->
        ShowCardView(
            modifier = Modifier.padding(DimensionTokens.ExtraSmall),
            show = show
        )
    }

    /**
     * The AnimatedVisibilityScope receiver means this can only be used as the content of an
     * AnimatedVisibility block. It draws MiniPlayerScreen with no arguments.
     */
    internal val `lambda$969788567`: @Composable AnimatedVisibilityScope.() -> Unit = {
        MiniPlayerScreen()
    }

    // Loading grid items have no content of their own
    internal val `lambda$-1916557307`: @Composable LazyGridItemScope.() -> Unit = {
    }

    /**
     * The string is the icon's content description, which accessibility services read aloud.
     */
    internal val `lambda$6406679`: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "backIcon")
    }
}

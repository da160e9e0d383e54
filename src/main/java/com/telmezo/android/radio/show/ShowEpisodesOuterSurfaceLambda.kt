package com.telmezo.android.radio.show

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Wraps the given content in a Surface.
 */
val ShowEpisodesOuterSurfaceLambda = @Composable {
    // The inner lambda adds its own Surface, so content ends up inside two.
    Surface {
        ShowEpisodesSurfaceLambda()
    }
}

package com.telmezo.android.radio.show

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

/**
 * Wraps the ShowEpisodesView content in a Surface.
 */
val ShowEpisodesSurfaceLambda = @Composable {
    // Surface supplies the Material background and content color for the view inside.
    Surface {
        ShowEpisodesViewLambda()
    }
}

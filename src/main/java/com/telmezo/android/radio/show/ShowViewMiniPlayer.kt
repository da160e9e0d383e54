/*
 * Shows MiniPlayerScreen as an AnimatedVisibilityScope extension, so it can only be called inside
 * animated-visibility content.
 */
package com.telmezo.android.radio.show

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.telmezo.android.radio.miniPlayer.MiniPlayerScreen

@Composable
fun AnimatedVisibilityScope.ShowViewMiniPlayer() {
    return MiniPlayerScreen()
}

/*
 * Wraps MiniPlayerScreen in a Box so callers can size and place the bar through the modifier.
 */
package com.telmezo.android.radio.player

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.telmezo.android.radio.miniPlayer.MiniPlayerScreen

/**
 * The mini player bar shown under a list.
 */
@Composable
fun MiniPlayer(modifier: Modifier = Modifier) {
    Box(modifier = modifier) {
        MiniPlayerScreen()
    }
}

/*
 * Fills all the space its caller allows with a Box and centres a circular progress indicator in
 * it. fillMaxSize comes after the caller's modifier, so any size set there still bounds it.
 */
package com.telmezo.android.radio.common.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * A spinner in the middle of the space given, while content loads.
 */
@Composable
fun LoadingView(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

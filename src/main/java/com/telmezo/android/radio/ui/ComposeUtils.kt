/*
 * Offers two helpers for Compose code: one forces the hosting Activity's screen orientation while
 * a composable stays in composition, and one walks a Context chain to find that Activity.
 */
package com.telmezo.android.radio.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

@Composable
fun LockScreenOrientation(
    orientation: Int,
    restoreOnDispose: Boolean = true
) {
    val context = LocalContext.current
    // Keyed on orientation, so a new value disposes the old effect, restoring the saved
    // orientation when restoreOnDispose is set, and then applies the new value.
    DisposableEffect(orientation) {
        val activity = context.findActivity() ?: return@DisposableEffect onDispose {}
        val originalOrientation = activity.requestedOrientation
        activity.requestedOrientation = orientation
        onDispose {
            if (restoreOnDispose) {
                activity.requestedOrientation = originalOrientation
            }
        }
    }
}

/**
 * Recursively unwraps ContextWrapper layers until it reaches an Activity, and returns null for any
 * base context that is not a wrapper.
 */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

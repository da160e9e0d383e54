/*
 * Declares a composable that emits no UI, so calling it draws nothing.
 */
package com.telmezo.android.radio.show

import androidx.compose.runtime.Composable

@Composable
fun EmptyShowViewContent() {
}

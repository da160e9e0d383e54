/*
 * Stores a RowScope icon-button lambda that draws CloseIconContent; its empty click handler
 * ignores taps.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

val TopAppBarCloseButton: @Composable RowScope.() -> Unit = {
    IconButton(onClick = { }) {
        CloseIconContent()
    }
}

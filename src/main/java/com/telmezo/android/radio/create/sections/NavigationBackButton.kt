/*
 * Stores an icon button showing the back arrow; its click handler does nothing.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

val NavigationBackButton = @Composable {
    IconButton(onClick = { }) {
        BackArrowIconContent()
    }
}

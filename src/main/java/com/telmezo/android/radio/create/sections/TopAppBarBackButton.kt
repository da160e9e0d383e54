/*
 * Stores a RowScope icon-button lambda that fits a top app bar's actions row; clicks do nothing.
 */
package com.telmezo.android.radio.create.sections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

val TopAppBarBackButton: @Composable RowScope.() -> Unit = {
    IconButton(onClick = { }) {
        ActionIconContent()
    }
}

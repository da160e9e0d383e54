/*
 * Draws a back-arrow icon button that routes taps through the activity's back dispatcher.
 */
package com.telmezo.android.radio.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.telmezo.android.radio.common.BaseActivity

class SettingsScreenBackButton(private val activity: BaseActivity) {
    @Composable
    operator fun invoke() {
        // Using the dispatcher lets registered back callbacks intercept the tap before default
        // handling.
        IconButton(onClick = { activity.onBackPressedDispatcher.onBackPressed() }) {
            Icon(
                imageVector = Icons.Filled.ArrowBack, contentDescription = null
            )
        }
    }
}

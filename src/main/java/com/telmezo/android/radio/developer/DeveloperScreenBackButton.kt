/*
 * Draws a back-arrow icon button that sends a back press to the given activity's dispatcher, so
 * whatever back handling the activity has registered runs.
 */
package com.telmezo.android.radio.developer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.telmezo.android.radio.common.BaseActivity

@Composable
internal fun DeveloperScreenBackButton(
    activity: BaseActivity?
) {
    // With a null activity the tap does nothing.
    IconButton(onClick = {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null
        )
    }
}

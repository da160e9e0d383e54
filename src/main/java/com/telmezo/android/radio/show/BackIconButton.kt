/*
 * Wraps a back-arrow icon button in a class whose composable invoke sends every click to the
 * onBackPressed callback given at construction.
 */
package com.telmezo.android.radio.show

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class BackIconButton (
    private val onBackPressed: () -> Unit
) {
    /**
     * Because invoke is an operator, callers draw the button by calling the instance, as in
     * BackIconButton(onBack)().
     */
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = onBackPressed
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}

/*
 * Implements the composable function type, so a back-arrow icon button can be passed as a top bar
 * slot; each tap calls navigateUp on the held NavHostController.
 */
package com.telmezo.android.radio.creationflow

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import com.telmezo.android.radio.R

/**
 * Top bar button that navigates up.
 */
class BackButtonContent(
    private val navController: NavHostController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = { navController.navigateUp() }) {
            // The auto-mirrored arrow flips in right-to-left layouts, and the localized
            // description lets screen readers announce the button.
            Icon(
                imageVector = Icons.AutoMirrored.Default.ArrowBack,
                contentDescription = stringResource(R.string.action_back),
            )
        }
    }
}

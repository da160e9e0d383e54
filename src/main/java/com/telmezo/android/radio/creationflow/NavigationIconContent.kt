/*
 * Draws a back-arrow icon button for a top bar, and clicking it navigates up through the given
 * controller via NavigateUpAction. The icon's content description comes from a string resource,
 * and the auto-mirrored arrow flips direction in right-to-left layouts.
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

class NavigationIconContent(private val navController: NavHostController) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IconButton(onClick = NavigateUpAction(navController)) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.navigateBack)
            )
        }
    }
}

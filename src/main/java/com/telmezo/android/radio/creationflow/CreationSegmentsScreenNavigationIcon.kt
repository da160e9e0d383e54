/*
 * Draws the back arrow for the segments screen's top bar; pressing it pops the navigation back
 * stack.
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

@Composable
internal fun CreationSegmentsScreenNavigationIcon(navController: NavHostController) {
    // popBackStack returns a Boolean that is ignored here, so a press with nothing to pop does
    // nothing further.
    IconButton(onClick = { navController.popBackStack() }) {
        // The auto-mirrored arrow flips in right-to-left layouts, and its description comes from a
        // string resource for accessibility.
        Icon(
            Icons.AutoMirrored.Default.ArrowBack,
            contentDescription = stringResource(id = R.string.common_navigate_back)
        )
    }
}

/*
 * Shows the developer images screen as a navigation destination, passing the controller supplied
 * when the route was created.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperImagesScreen

internal class DeveloperImagesRoute(
    private val navController: NavHostController,
) {
    /**
     * Because Content extends AnimatedContentScope, calls must come from inside that scope, such
     * as a destination's content block.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        DeveloperImagesScreen(navController = navController)
    }
}

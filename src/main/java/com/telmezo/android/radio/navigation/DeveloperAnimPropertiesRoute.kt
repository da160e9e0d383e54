/*
 * Shows the developer animation-properties screen as a destination, passing along the controller
 * given at construction.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.animations.DeveloperAnimPropertiesScreen

internal class DeveloperAnimPropertiesRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Handing over the host controller means any navigation the screen triggers acts on the
        // same back stack.
        DeveloperAnimPropertiesScreen(navController = navController)
    }
}

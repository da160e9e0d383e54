/*
 * Shows the developer animation-visibility screen for its destination, passing the controller
 * supplied at construction.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.animations.DeveloperAnimVisibilityScreen

internal class DeveloperAnimVisibilityRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The same controller instance is passed, so navigation from this screen changes the
        // host's back stack.
        DeveloperAnimVisibilityScreen(navController = navController)
    }
}

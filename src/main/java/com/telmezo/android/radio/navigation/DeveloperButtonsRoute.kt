/*
 * Shows the developer buttons screen as a destination, supplying the navigation controller this
 * route was built with.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperButtonsScreen

internal class DeveloperButtonsRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The screen receives the host controller, so its navigation actions apply to the same
        // back stack.
        DeveloperButtonsScreen(navController = navController)
    }
}

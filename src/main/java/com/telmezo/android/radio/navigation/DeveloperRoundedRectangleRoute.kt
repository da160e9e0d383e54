/*
 * Shows the developer rounded-rectangle screen for its destination, forwarding the navigation
 * controller held by this route.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperRoundedRectangleScreen

internal class DeveloperRoundedRectangleRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Handing over the host controller lets this screen's navigation change the same back
        // stack as every other route.
        DeveloperRoundedRectangleScreen(navController = navController)
    }
}

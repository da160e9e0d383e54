/*
 * Shows the developer banners screen for its destination, forwarding the controller held by this
 * route.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperBannersScreen

internal class DeveloperBannersRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Passing the shared controller lets the screen navigate within the same host as this
        // route.
        DeveloperBannersScreen(navController = navController)
    }
}

/*
 * Shows the developer icons screen for its destination, handing it the controller this route
 * keeps.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperIconsScreen

internal class DeveloperIconsRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The same controller is forwarded, so navigation the screen starts acts on the host's
        // stack.
        DeveloperIconsScreen(navController = navController)
    }
}

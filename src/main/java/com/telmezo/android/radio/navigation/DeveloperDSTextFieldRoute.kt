/*
 * Shows the developer design-system text field screen as a destination, forwarding the controller
 * given at construction.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperDSTextFieldScreen

internal class DeveloperDSTextFieldRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Sharing the route's controller keeps any navigation from this screen on the host's back
        // stack.
        DeveloperDSTextFieldScreen(navController = navController)
    }
}

/*
 * Shows the developer cards screen for its destination, passing along the stored navigation
 * controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperCardsScreen

internal class DeveloperCardsRoute(
    private val navController: NavHostController,
) {
    /**
     * Content extends AnimatedContentScope, so it must be called where that scope is the receiver.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        DeveloperCardsScreen(navController = navController)
    }
}

/*
 * Shows the developer badges screen as a navigation destination, handing it the stored controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperBadgesScreen

internal class DeveloperBadgesRoute(
    private val navController: NavHostController,
) {
    /**
     * Needs an AnimatedContentScope receiver, so callers invoke it from inside a destination's
     * animated content.
     */
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        DeveloperBadgesScreen(navController = navController)
    }
}

/*
 * Adapts the developer shared-element animation screen into a navigation destination: invoke
 * renders DeveloperAnimSharedElementScreen with the controller stored at construction.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.animations.DeveloperAnimSharedElementScreen

public class NavDeveloperAnimSharedElement(
    private val navController: NavHostController
) {
    @Composable
    public operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The screen receives only the controller; the scope and entry are not forwarded.
        DeveloperAnimSharedElementScreen(navController = navController)
    }
}

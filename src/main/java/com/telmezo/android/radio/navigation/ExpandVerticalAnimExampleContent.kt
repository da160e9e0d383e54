/*
 * Shows the shared animation transition example screen with animationName "Expand Vertical" for a
 * navigation destination, passing the held controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.animations.DeveloperAnimTransitionExampleScreen

class ExpandVerticalAnimExampleContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The name string is all that separates this destination from the other transition
        // examples; scope and backStackEntry go unused.
        DeveloperAnimTransitionExampleScreen(
            navController = navController,
            animationName = "Expand Vertical"
        )
    }
}

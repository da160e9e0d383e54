/*
 * Shows the shared animation transition example screen with animationName "Slide Horizontal" for a
 * navigation destination, passing the held controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.animations.DeveloperAnimTransitionExampleScreen

class SlideHorizontalAnimExampleContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Only animationName differs from sibling wrappers calling this same screen; scope and
        // backStackEntry go unused.
        DeveloperAnimTransitionExampleScreen(
            navController = navController,
            animationName = "Slide Horizontal"
        )
    }
}

/*
 * Shows the shared animation transition example screen with animationName "Fade + Slide" for a
 * navigation destination, passing the held controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.animations.DeveloperAnimTransitionExampleScreen

class FadeSlideAnimExampleContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Apart from this string the call matches its siblings exactly; scope and backStackEntry
        // are not read.
        DeveloperAnimTransitionExampleScreen(
            navController = navController,
            animationName = "Fade + Slide"
        )
    }
}

/*
 * Shows the developer vector-drawables animation screen for a navigation destination, handing it
 * the held controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.animations.DeveloperAnimVectorDrawablesScreen

class VectorDrawablesContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {

        // Neither scope nor backStackEntry is read, since this destination takes no route
        // arguments.
        DeveloperAnimVectorDrawablesScreen(
            navController
        )
    }
}

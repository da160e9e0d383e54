/*
 * Adapts the checkpoint-creation screen into a navigation destination: invoke renders
 * CreateCheckpointsScreen with the controller stored at construction.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.create.publish.checkpoints.CreateCheckpointsScreen

public class NavCreateCheckpoints(
    private val navController: NavHostController
) {
    @Composable
    public operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // No route arguments are read from the back stack entry.
        CreateCheckpointsScreen(navController = navController)
    }
}

/*
 * Shows the segment-creation screen for a back stack entry: invoke reads sectionId from the
 * entry's route and passes it, with the stored controller, to CreateSegmentsScreen.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.telmezo.android.radio.create.segments.CreateSegmentsScreen

public class NavCreateSegment(
    private val navController: NavHostController
) {
    @Composable
    public operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // toRoute rebuilds Route.CreateSegment from the entry's saved arguments.
        val segment = backStackEntry.toRoute<Route.CreateSegment>()

        CreateSegmentsScreen(navController = navController, sectionId = segment.sectionId)
    }
}

/*
 * Shows the segment editor for a back stack entry: invoke reads segmentId from the entry's route
 * and passes it, with the stored controller, to CreateSegmentEditScreen.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.telmezo.android.radio.create.segments.edit.CreateSegmentEditScreen

public class NavCreateSegmentEdit(
    private val navController: NavHostController
) {
    @Composable
    public operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // toRoute rebuilds Route.CreateSegmentEdit from the entry's saved arguments.
        val edit = backStackEntry.toRoute<Route.CreateSegmentEdit>()
        CreateSegmentEditScreen(navController = navController, segmentId = edit.segmentId)
    }
}

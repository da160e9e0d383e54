package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.telmezo.android.radio.create.publish.CreatePublishScreen

/**
 * Content of the navigation destination that shows the episode publish screen.
 *
 * The debug mode flag is read from the [Route.CreatePublishEpisode] route of the back stack entry.
 */
internal fun createPublishContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val episode = backStackEntry.toRoute<Route.CreatePublishEpisode>()
    CreatePublishScreen(
        navController = navController,
        debugMode = episode.debugMode,
    )
}

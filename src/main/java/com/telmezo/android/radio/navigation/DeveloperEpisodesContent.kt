package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.ui.DeveloperEpisodesScreen

/**
 * Content of the navigation destination that shows the [DeveloperEpisodesScreen].
 */
internal fun developerEpisodesContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DeveloperEpisodesScreen(navController = navController)
}

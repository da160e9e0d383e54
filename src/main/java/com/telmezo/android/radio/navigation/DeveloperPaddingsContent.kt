package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.sections.design.DeveloperPaddingsScreen

/**
 * Content of the navigation destination that shows the [DeveloperPaddingsScreen].
 */
internal fun developerPaddingsContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DeveloperPaddingsScreen(navController = navController)
}

package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.developer.DeveloperScreen

/**
 * Content of the navigation destination that shows the [DeveloperScreen].
 */
internal fun developerContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    DeveloperScreen(navController = navController)
}

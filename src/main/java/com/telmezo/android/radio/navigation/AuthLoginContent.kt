package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.auth.AuthLoginScreen

/**
 * Content of the navigation destination that shows the login screen.
 */
internal fun authLoginContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AuthLoginScreen(navController = navController)
}

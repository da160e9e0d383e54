package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmezo.android.radio.auth.AuthSignUpScreen

/**
 * Content of the navigation destination that shows the sign-up screen.
 */
internal fun authSignUpContent(
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    AuthSignUpScreen(navController = navController)
}

/*
 * Shows the Google variant of the third-party auth screen, reading the typed route from the back
 * stack entry and forwarding the host controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyScreen
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel

internal class AuthGoogleRoute(
    private val navController: NavHostController,
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // toRoute decodes this entry's saved arguments into Route.AuthGoogle; only isSignUp is
        // taken from it, choosing sign-up versus sign-in.
        val route = backStackEntry.toRoute<Route.AuthGoogle>()

        AuthThirdPartyScreen(
            navController = navController,
            thirdParty = AuthThirdPartyViewModel.ThirdParty.GOOGLE,
            isSignUp = route.isSignUp,
        )
    }
}

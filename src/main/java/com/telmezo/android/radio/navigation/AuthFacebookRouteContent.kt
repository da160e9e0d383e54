/*
 * Shows the Facebook third-party auth screen for a navigation destination, passing along the held
 * controller.
 */
package com.telmezo.android.radio.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyScreen
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel

class AuthFacebookRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // toRoute rebuilds Route.AuthFacebook from the entry's arguments, so the entry must come
        // from that destination; its isSignUp flag is handed to the screen unchanged.
        val route = backStackEntry.toRoute<Route.AuthFacebook>()

        AuthThirdPartyScreen(
            navController = navController,
            thirdParty = AuthThirdPartyViewModel.ThirdParty.FACEBOOK,
            isSignUp = route.isSignUp
        )
    }
}

/*
 * Shows the Twitter third-party auth screen for a navigation destination, passing along the held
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

class AuthTwitterRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {

        // toRoute rebuilds Route.AuthTwitter from the entry's arguments, so the entry must come
        // from that destination; the screen receives its isSignUp flag as is.
        val route = backStackEntry.toRoute<Route.AuthTwitter>()
        AuthThirdPartyScreen(
            navController = navController,
            thirdParty = AuthThirdPartyViewModel.ThirdParty.TWITTER,
            isSignUp = route.isSignUp
        )
    }
}

/*
 * Registers the Facebook auth destination, whose route takes a Boolean isSignUp path segment. The
 * route is built by TelmezoDestinations.createAuthFacebookDestination, and the destination opens
 * the shared third-party auth screen.
 */
package com.telmezo.android.radio.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.telmezo.android.radio.auth.AuthThirdPartyScreen
import com.telmezo.android.radio.auth.AuthThirdPartyViewModel

fun NavGraphBuilder.addAuthFacebookDestination() {
    composable(
        "${TelmezoDestinations.AuthFacebookDestination}/{isSignUp}",
        arguments = listOf(navArgument("isSignUp") {type = NavType.BoolType}),
    ) {
        val thirdParty = AuthThirdPartyViewModel.ThirdParty.FACEBOOK
        // Without an arguments bundle the value falls back to false, so the screen opens in
        // sign-in mode.
        val isSignUp = it.arguments?.getBoolean("isSignUp") ?: false

        AuthThirdPartyScreen(thirdParty = thirdParty, isSignUp = isSignUp)
    }
}

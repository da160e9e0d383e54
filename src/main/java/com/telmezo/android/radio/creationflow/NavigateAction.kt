/*
 * Wraps a NavHostController as a one-string function that navigates to whatever route string it
 * receives.
 */
package com.telmezo.android.radio.creationflow

import androidx.navigation.NavHostController

class NavigateAction(private val navController: NavHostController) : (String) -> Unit {

    override operator fun invoke(route: String) {
        navController.navigate(route)
    }
}

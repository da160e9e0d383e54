/*
 * Wraps a NavHostController as a plain string callback, so callers can navigate to a route without
 * holding the controller.
 */
package com.telmezo.android.radio.creationflow

import androidx.navigation.NavHostController

internal class CreationSegmentsNavigate(private val navController: NavHostController) : (String) -> Unit {
    override fun invoke(destination: String) {
        navController.navigate(destination)
    }
}

package com.telmezo.android.radio.creationflow

import androidx.navigation.NavHostController

fun NavigateUpAction(navController: NavHostController): () -> Unit {
    // navigateUp returns a Boolean; the trailing Unit makes the lambda fit () -> Unit.
    val actionNavigateUp =
        {
            navController.navigateUp()
            Unit
        }
    return actionNavigateUp
}

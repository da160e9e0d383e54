/*
 * Wraps a NavHostController so a click handler can navigate up one destination.
 */
package com.telmezo.android.radio.creationflow

import androidx.navigation.NavHostController

class NavigateUpAction(private val navController: NavHostController) : () -> Unit {
   override fun invoke() {
      navController.navigateUp()
   }

}

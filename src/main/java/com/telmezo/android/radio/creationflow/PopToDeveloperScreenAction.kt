/*
 * Pops the back stack down to the developer_screen destination, which stays on the stack because
 * inclusive is false.
 */
package com.telmezo.android.radio.creationflow

import androidx.navigation.NavHostController

class PopToDeveloperScreenAction(private val navController: NavHostController) : () -> Unit {
   override fun invoke() {
      navController.popBackStack("developer_screen", false)
   }

}

/*
 * Actions sent to CreateCheckpointsViewModel.handle; ContinuePublishing carries the navigation
 * controller, activity and debug flag the handler uses.
 */
package com.telmezo.android.radio.create.publish.checkpoints

import androidx.navigation.NavHostController

import com.telmezo.android.radio.common.BaseActivity

sealed class CreateCheckpointsViewAction {
    data class ContinuePublishing(val navController: NavHostController, val activity: BaseActivity, val debugMode: Boolean) : CreateCheckpointsViewAction()
}

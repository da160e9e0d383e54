/*
 * Starts developer operations by passing the menu item id matching each DeveloperOperation to the
 * activity's processOptionItemSelection; the view model keeps no state of its own.
 */
package com.telmezo.android.radio.developer

import androidx.lifecycle.ViewModel
import com.telmezo.android.R
import com.telmezo.android.radio.common.BaseActivity

class DeveloperViewModel: ViewModel() {

    /**
     * Start a developer operation.
     */
    fun startDeveloperOperation(
        operation: DeveloperOperation,
        activity: BaseActivity?
    ) {
        // A null activity turns every branch into a no-op.
        when (operation) {
            DeveloperOperation.Sync -> activity?.processOptionItemSelection(R.id.action_sync)
            DeveloperOperation.SyncFull -> activity?.processOptionItemSelection(R.id.action_sync_full)
            DeveloperOperation.BackgroundFetch -> activity?.processOptionItemSelection(R.id.action_bg_fetch)
            DeveloperOperation.AppReview -> activity?.processOptionItemSelection(R.id.action_review)
        }
    }
}

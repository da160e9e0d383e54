/*
 * Lets ViewModelProvider build ReportIssueViewModel with the activity passed in; it ignores
 * modelClass and always returns that type.
 */
package com.telmezo.android.radio.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ReportIssueViewModelFactory(private val activity: ReportIssueActivity): ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReportIssueViewModel(activity) as T
    }
}

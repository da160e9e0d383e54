/*
 * Creates a CreationSegmentsViewModel for one section id. modelClass is ignored, and the result is
 * cast to the requested type without a check.
 */
package com.telmezo.android.radio.creationflow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreationSegmentsViewModelFactory(private val sectionId: String) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return CreationSegmentsViewModel(sectionId) as T
    }
}

/*
 * Creates CreateSegmentsViewModel with the given section id, which the default factory cannot pass
 * to its constructor.
 */
package com.telmezo.android.radio.create.segments

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreateSegmentsViewModelFactory(private val sectionId: String) : ViewModelProvider.NewInstanceFactory() {

    ///////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked; requesting another class only fails where the caller uses it.
        @Suppress("UNCHECKED_CAST")
        return CreateSegmentsViewModel(sectionId) as T
    }
}

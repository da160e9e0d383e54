/*
 * Builds the segment edit view model for every requested class, handing it the segment id; the
 * unchecked cast assumes callers ask only for that type.
 */
package com.telmezo.android.radio.create.segments.edit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreateSegmentEditViewModelFactory(private val segmentId: String) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateSegmentEditViewModel(segmentId) as T
    }
}

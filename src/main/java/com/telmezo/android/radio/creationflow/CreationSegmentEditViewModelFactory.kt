/*
 * Always builds CreationSegmentEditViewModel for the given segmentId, whatever class is requested,
 * because that view model needs a constructor argument.
 */
package com.telmezo.android.radio.creationflow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreationSegmentEditViewModelFactory(private val segmentId: String): ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreationSegmentEditViewModel(segmentId) as T
    }
}

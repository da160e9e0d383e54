/*
 * Builds a CreationSectionsViewModel with the given template flag for the lifecycle
 * ViewModelProvider.
 */
package com.telmezo.android.radio.creationflow

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreationSectionsViewModelFactory(private val hasTemplate: Boolean) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returns this view model whatever modelClass asks for.
        return CreationSectionsViewModel(this.hasTemplate) as T
    }
}

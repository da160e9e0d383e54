/*
 * Lets the publish view model receive its stage-indicator flag through the lifecycle provider.
 */
package com.telmezo.android.radio.create.publish.episode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CreateEpisodePublishViewModelFactory(
    private val showStageIndicator: Boolean
): ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and always builds this view model, casting it unchecked to the requested
     * type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateEpisodePublishViewModel(showStageIndicator) as T
    }
}

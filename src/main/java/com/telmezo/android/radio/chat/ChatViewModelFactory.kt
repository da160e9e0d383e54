package com.telmezo.android.radio.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmezo.android.radio.events.actions.UserActionFrom
import com.telmezo.data.models.Episode

/**
 * Custom factory that allows to pass some custom parameters to the view model constructor.
 */
class ChatViewModelFactory(
    private val episode: Episode,
    private val openedFrom: UserActionFrom,
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Always builds a ChatViewModel, whatever modelClass asks for, so this factory must only be
     * used for ChatViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatViewModel(episode, openedFrom) as T
    }
}

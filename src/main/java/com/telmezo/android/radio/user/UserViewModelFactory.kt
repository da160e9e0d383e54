package com.telmezo.android.radio.user

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.data.models.User

/**
 * Factory to instantiate a UserViewModel for the given user and number of shows columns.
 */
class UserViewModelFactory (private val user: User, private val userShowsColumns: Int) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Always builds a UserViewModel from the captured user and column count, whatever modelClass
     * requests.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserViewModel(user, userShowsColumns) as T
    }

}

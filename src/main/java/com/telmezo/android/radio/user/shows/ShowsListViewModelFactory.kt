/*
 * Builds a ShowsListViewModel from a user and a source, because the view model needs constructor
 * arguments that the default factory cannot supply.
 */
package com.telmezo.android.radio.user.shows

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telmezo.android.radio.user.shows.ShowsListActivity.Source
import com.telmezo.data.models.User

class ShowsListViewModelFactory(
    private val user: User,
    private val source: Source
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // A ShowsListViewModel is returned whatever modelClass is asked for.
        return ShowsListViewModel(user, source) as T
    }
}

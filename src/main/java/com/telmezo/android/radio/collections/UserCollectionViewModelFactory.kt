/*
 * Creates a UserCollectionViewModel for the given collection whatever class is requested; asking
 * for another ViewModel type gives ClassCastException at use.
 */
package com.telmezo.android.radio.collections

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmezo.data.models.UserCollection

class UserCollectionViewModelFactory(
    private val collection: UserCollection
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UserCollectionViewModel(collection) as T
    }
}

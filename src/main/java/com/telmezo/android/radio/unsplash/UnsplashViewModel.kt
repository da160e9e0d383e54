/*
 * Turns screen actions into calls on an UnsplashDataProvider, which init builds from the injected
 * repository, and exposes the provider's list state alongside its own search-query state. A query
 * change updates uiState first and then passes the stored query to the provider. Selecting a photo
 * ends the activity with the photo serialized as JSON.
 */
package com.telmezo.android.radio.unsplash

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.unsplash.data.UnsplashDataProvider
import com.telmezo.android.radio.unsplash.data.UnsplashRepository
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import com.telmezo.data.dataproviders.DataProviderUIState
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json

/**
 * ViewModel that takes over some interesting work from the UnsplashActivity
 * lifecycle.
 */
class UnsplashViewModel : ViewModel() {
    @Inject
    lateinit var unsplashRepository: UnsplashRepository

    private val _uiState = MutableStateFlow(UnsplashViewState.empty)
    val uiState: StateFlow<UnsplashViewState> = _uiState

    private val unsplashDataProvider: UnsplashDataProvider
    val unsplashState: StateFlow<DataProviderUIState>

    /**
     * Composite disposable for this ViewModel.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        // Injection must run before the provider is built, because reading the lateinit repository
        // earlier would throw.
        Application.injector().inject(this)
        unsplashDataProvider = UnsplashDataProvider(unsplashRepository)
        unsplashState = unsplashDataProvider.uiState
        // Starts loading the first page as soon as the view model is created.
        unsplashDataProvider.fetchElements()
    }

    override fun onCleared() {
        disposables.clear()

        super.onCleared()
    }

    fun handle(action: UnsplashViewAction) {
        when (action) {
            is UnsplashViewAction.LoadMorePhotos -> {
                unsplashDataProvider.fetchElements()
            }
            is UnsplashViewAction.UpdateSearchQuery -> {
                _uiState.update {
                    it.copy(searchQuery = action.searchQuery)
                }
                // This only resets the provider's paging, and no request is made until the next
                // fetchElements call.
                unsplashDataProvider.setSearchQuery(_uiState.value.searchQuery)
            }
            UnsplashViewAction.ClearSearch -> {
                // Reuses the query path with an empty string, then refreshElements empties the
                // list and fetches the unfiltered first page.
                handle(UnsplashViewAction.UpdateSearchQuery(""))
                unsplashDataProvider.refreshElements()
            }
            is UnsplashViewAction.SelectPhoto -> {
                selectPhoto(action.activity, action.unsplashPhoto)
            }
        }
    }

    private fun selectPhoto(activity: UnsplashActivity, photo: UnsplashPhoto) {
        val intent = Intent().apply {
            putExtra(
                "unsplash_photo",
                Json.encodeToString(UnsplashPhoto.serializer(), photo)
            )
        }

        // RESULT_OK, with the JSON under the extra "unsplash_photo", lets the caller decode the
        // chosen photo, and finish closes the picker.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }
}

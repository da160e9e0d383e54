/*
 * Lists the actions the Unsplash screen sends to UnsplashViewModel.handle: picking a photo,
 * loading the next page, changing the query and clearing the search.
 */
package com.telmezo.android.radio.unsplash

import com.telmezo.android.radio.unsplash.models.UnsplashPhoto

sealed class UnsplashViewAction {
    /**
     * Carries the activity so the view model can set its result and finish it.
     */
    data class SelectPhoto(
        val activity: UnsplashActivity,
        val unsplashPhoto: UnsplashPhoto,
    ) : UnsplashViewAction()

    data object LoadMorePhotos : UnsplashViewAction()

    data class UpdateSearchQuery(val searchQuery: String) : UnsplashViewAction()

    data object ClearSearch : UnsplashViewAction()
}

/*
 * Holds the screen's search query: empty is the initial state and demo carries a preset query.
 */
package com.telmezo.android.radio.unsplash

data class UnsplashViewState(
    val searchQuery: String = ""
) {
    companion object {
        val empty = UnsplashViewState()
        val demo = empty.copy(searchQuery = "Ford Mustang")
    }
}

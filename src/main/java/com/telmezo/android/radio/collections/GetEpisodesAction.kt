/*
 * Wraps the view model's getEpisodes call in a top-level extension function.
 */
package com.telmezo.android.radio.collections

fun UserCollectionViewModel.getEpisodesAction() {

    getEpisodes()
}

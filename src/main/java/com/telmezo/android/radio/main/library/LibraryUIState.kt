/*
 * Holds the library screen's state as three show lists and five episode collections, all empty by
 * default, plus a check for whether every one of them is empty.
 */
package com.telmezo.android.radio.main.library

import com.telmezo.data.models.Show
import com.telmezo.data.models.UserCollection

/**
 * Each collection default is built with its own UserCollection.Type, so a fresh state holds one
 * collection of each type.
 */
data class LibraryUIState(
    val supportedShows: List<Show> = emptyList(),
    val favoriteShows: List<Show> = emptyList(),
    val ownedShows: List<Show> = emptyList(),
    val recentReleasedCollection: UserCollection = UserCollection(UserCollection.Type.RELEASED_EPISODES),
    val listenLaterCollection: UserCollection = UserCollection(UserCollection.Type.BOOKMARKED_EPISODES),
    val likesCollection: UserCollection = UserCollection(UserCollection.Type.LIKED_EPISODES),
    val downloadsCollection: UserCollection = UserCollection(UserCollection.Type.OFFLINE_EPISODES),
    val historyCollection: UserCollection = UserCollection(UserCollection.Type.PLAYED_EPISODES)
) {
    /**
     * Gives true only when all three show lists are empty and all five itemsCount values are zero;
     * for example, a history with itemsCount 1 alone makes it false.
     */
    fun areAllCollectionsEmpty(): Boolean {
        return supportedShows.isEmpty() &&
                favoriteShows.isEmpty() &&
                ownedShows.isEmpty() &&
                recentReleasedCollection.itemsCount == 0 &&
                listenLaterCollection.itemsCount == 0 &&
                likesCollection.itemsCount == 0 &&
                downloadsCollection.itemsCount == 0 &&
                historyCollection.itemsCount == 0
    }
}

package com.telmezo.android.radio.main

import android.content.Intent
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telmezo.AppTest
import com.telmezo.android.radio.collections.UserCollectionActivity
import com.telmezo.android.radio.favorites.FavoriteShowsActivity
import com.telmezo.android.radio.user.shows.ShowsListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J20-J24: after login the library shows what the stand-in keeps for the user; its playlists and lists open. */
class LibraryTest : AppTest() {
    @Test
    fun librarySyncedThenPlaylistAndFollowedShowsOpen() {
        login() // alice follows Night Sky Notes and likes The Moon tonight on the stand-in
        val main = launch<MainActivity>()
        compose.onNodeWithTag("tab_Library").performClick()
        waitForText("Night Sky Notes")
        compose.onNodeWithTag("user_collection_liked_episodes").performClick()
        val likes = shadowOf(app).nextStartedActivity
        assertEquals(UserCollectionActivity::class.java.name, likes.component?.className)
        compose.onNodeWithText("See all").performClick()
        val followed = shadowOf(app).nextStartedActivity
        assertEquals(FavoriteShowsActivity::class.java.name, followed.component?.className)

        main.close()
        val playlist = launch<UserCollectionActivity>(likes)
        waitForText("The Moon tonight")
        playlist.close()
        launch<FavoriteShowsActivity>(followed)
        waitForText("Night Sky Notes")
    }

    /** J23: the public shows a user created (Carol's private show stays out). */
    @Test
    fun userCreatedShows() {
        launch<ShowsListActivity>(Intent(app, ShowsListActivity::class.java).putExtra("user", """{"user_id":3,"fullname":"Carol Diaz"}"""))
        waitForText("Night Sky Notes")
        compose.onNodeWithText("Carol's Test Show").assertDoesNotExist()
    }
}

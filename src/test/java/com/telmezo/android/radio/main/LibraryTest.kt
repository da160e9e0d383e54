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
import org.junit.Assert.assertTrue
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

    /** J20: a supporter sees the shows they support; "Show all" opens their subscriptions on the web, signed in. */
    @Test
    fun supportedShowsOpenTheSubscriptionsPage() {
        login("bob@example.com", "bob-pass")
        launch<MainActivity>()
        compose.onNodeWithTag("tab_Library").performClick()
        waitForText("Supported podcasts")
        waitForText("Kitchen Stories")
        compose.onNodeWithText("Show all").performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.endsWith("/account/supporters-club/subscriptions"))
    }

    /** J23: the public shows a user created (Carol's private show stays out). */
    @Test
    fun userCreatedShows() {
        launch<ShowsListActivity>(Intent(app, ShowsListActivity::class.java).putExtra("user", """{"user_id":3,"fullname":"Carol Diaz"}"""))
        waitForText("Night Sky Notes")
        compose.onNodeWithText("Carol's Test Show").assertDoesNotExist()
    }
}

/*
 * Checks MainActivity's tab shell. A launch opens on Discover, the tab tags switch content, and a
 * new launch after closing restores the last tab. The other tests pass the "content" and
 * "contentNotFoundError" extras that a failed link sends and check the selected tab and the error
 * dialog.
 */
package com.telmezo.android.radio.main

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import android.content.Intent
import com.telmezo.AppTest
import org.junit.Test

/** The app opens on Discover with the stand-in's lists; the bottom bar switches tabs and the last one comes back. */
class MainActivityTest : AppTest() {
    @Test
    fun opensOnDiscoverSwitchesTabsAndRestoresTheLast() {
        val first = launch<MainActivity>()
        // The list title appearing shows that Discover has loaded.
        waitForText("Prime picks")
        compose.onNodeWithTag("tab_Library").performClick()
        // No one is logged in, so the library is empty.
        waitForText("Your library is empty")
        compose.onNodeWithTag("tab_Search").performClick()
        waitForText("News")
        // Closing the first activity keeps Search as the last tab, and the next launch must read
        // it back.
        first.close()

        launch<MainActivity>()
        compose.onNodeWithTag("tab_Search").assertIsSelected()
    }

    /** A link that could not be opened lands on the shell with its error dialog, on the tab the link names. */
    @Test
    fun failedLinkShowsItsErrorOnTheNamedTab() {
        // "content" names a tab by its title; the error flag adds the dialog on that tab.
        launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("contentNotFoundError", true).putExtra("content", "Library"))
        waitForText("Content not found")
        compose.onNodeWithTag("tab_Library").assertIsSelected()
    }

    /** A link naming a tab this version lacks opens the shell on its first tab. */
    @Test
    fun linkToAnUnknownTabOpensOnDiscover() {
        // A name that matches no tab falls back to Discover.
        launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("content", "Settings"))
        waitForText("Prime picks")
        compose.onNodeWithTag("tab_Discover").assertIsSelected()
    }
}

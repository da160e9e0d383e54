package com.telmezo.android.radio.main

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.telmezo.AppTest
import org.junit.Test

/** J1: the app opens on Discover with the stand-in's lists; the bottom bar switches tabs and the last one comes back. */
class MainActivityTest : AppTest() {
    @Test
    fun opensOnDiscoverSwitchesTabsAndRestoresTheLast() {
        val first = launch<MainActivity>()
        waitForText("Prime picks")
        compose.onNodeWithTag("tab_Library").performClick()
        waitForText("Your library is empty")
        compose.onNodeWithTag("tab_Search").performClick()
        waitForText("News")
        first.close()

        launch<MainActivity>()
        compose.onNodeWithTag("tab_Search").assertIsSelected()
    }
}

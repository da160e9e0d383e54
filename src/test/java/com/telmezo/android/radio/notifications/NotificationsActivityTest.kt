package com.telmezo.android.radio.notifications

import android.Manifest
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telmezo.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J27, J30: the in-app notifications list (mark all as read) and its banner asking for the notification permission. */
class NotificationsActivityTest : AppTest() {
    @Test
    fun listsTheNotificationsAndMarksThemAllAsRead() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        login()
        launch<NotificationsActivity>()
        waitForText("Where is this hill?")
        waitFor { compose.onAllNodesWithContentDescription("unreadBadge", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Mark all as read").performClick()
        waitFor { compose.onAllNodesWithContentDescription("unreadBadge", useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun theBannerAsksForTheNotificationPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        login()
        val scenario = launch<NotificationsActivity>()
        waitForText("Turn on notifications")
        compose.onNodeWithText("OK").performClick()
        scenario.onActivity {
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission.requestedPermissions.toList())
        }
    }
}

/*
 * Tests NotificationsActivity after login. The list loads, unread items show a badge found by its
 * content description, and "Mark all as read" clears every badge. Tapping an unread item records a
 * link intent; the test then takes the view model's state flow, moves the activity to CREATED as
 * if it were covered, waits for a reloaded list, resumes, and checks that the badges are gone. The
 * last test denies the permission and checks that the banner requests it.
 */
package com.telmezo.android.radio.notifications

import android.Manifest
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.telmezo.AppTest
import com.telmezo.data.dataproviders.DataProviderUIState
import com.telmezo.data.dataproviders.LoadingListState
import kotlinx.coroutines.flow.StateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The in-app notifications list (mark all as read) and its banner asking for the notification permission. */
class NotificationsActivityTest : AppTest() {
    @Test
    fun listsTheNotificationsAndMarksThemAllAsRead() {
        // The permission is granted here, unlike in the banner test.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        login()
        launch<NotificationsActivity>()
        waitForText("Where is this hill?")
        // Badges are found in the unmerged tree and appear only once the unread state has been
        // drawn.
        waitFor { compose.onAllNodesWithContentDescription("unreadBadge", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithContentDescription("More").performClick()
        compose.onNodeWithText("Mark all as read").performClick()
        waitFor { compose.onAllNodesWithContentDescription("unreadBadge", useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
    }

    /** Bob taps his unread new-episode notification: its show opens over the list, and back on the list its badge is off. */
    @Test
    fun tappingAnUnreadNotificationOpensItAndMarksItRead() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        login("bob@example.com", "bob-pass")
        val scenario = launch<NotificationsActivity>()
        waitForText("City at dawn")
        // A lambda, so every call queries the tree again and waitFor sees fresh nodes.
        val badges = { compose.onAllNodesWithContentDescription("unreadBadge", useUnmergedTree = true).fetchSemanticsNodes() }
        waitFor { badges().isNotEmpty() }
        lateinit var list: StateFlow<DataProviderUIState>
        // ViewModelProvider on the activity returns the instance scoped to that activity's store,
        // which is the one its screen uses.
        scenario.onActivity { list = ViewModelProvider(it)[NotificationsViewModel::class.java].notificationsState }
        // Keeps the list instance shown now, so a reload can later be detected by identity.
        val shown = list.value.elements

        compose.onNodeWithText("City at dawn").performClick()
        // The started intent carries a link whose path names the notification's show.
        assertEquals("/show/1", shadowOf(app).nextStartedActivity.data?.path)
        // The opened screen covers the list until the list has reloaded the notification as read
        scenario.moveToState(Lifecycle.State.CREATED)
        // !== looks for a new list object rather than equal content, and IDLE means loading has
        // finished.
        waitFor { list.value.elements !== shown && list.value.listState == LoadingListState.IDLE }
        // Resuming draws the reloaded list, with the badge off.
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitFor { badges().isEmpty() }
    }

    @Test
    fun theBannerAsksForTheNotificationPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        login()
        val scenario = launch<NotificationsActivity>()
        waitForText("Turn on notifications")
        compose.onNodeWithText("OK").performClick()
        scenario.onActivity {
            // The shadow records the last permission request, which must ask for exactly the
            // notification permission.
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission.requestedPermissions.toList())
        }
    }
}

package com.telmezo.android.radio.user

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import com.telmezo.AppTest
import com.telmezo.android.radio.isFinished
import com.telmezo.android.radio.editProfile.EditProfileActivity
import com.telmezo.android.radio.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** J40 + J41: Settings → Profile shows the logged user from the stand-in; Edit saves a new name and bio there. */
class UserTest : AppTest() {
    @Test
    fun viewsThenEditsTheOwnProfile() {
        login()
        launch<SettingsActivity>()
        compose.onAllNodesWithText("Profile")[0].performScrollTo().performClick()
        launch<UserActivity>(shadowOf(app).nextStartedActivity)
        waitForText("Field recordings and kitchen talk.")
        waitForText("Kitchen Stories")

        compose.onNodeWithContentDescription("Edit profile").performClick()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, edit.component!!.className)
        val scenario = launch<EditProfileActivity>(edit)
        compose.onNode(hasSetTextAction() and hasText("Alice Rossi")).performTextReplacement("Alice R.")
        compose.onNode(hasSetTextAction() and hasText("Field recordings and kitchen talk.")).performTextReplacement("Sound walks.")
        compose.onNode(hasSetTextAction() and hasText("Sound walks.")).performImeAction()
        waitFor { isFinished(scenario) }
        val remote = URL(server.baseUrl() + "v2/users/alice").readText()
        assertTrue(remote, remote.contains("\"fullname\":\"Alice R.\"") && remote.contains("Sound walks."))
        assertEquals("Alice R.", userManager.loggedUser.fullname)
    }
}

/*
 * Exercises the own-profile screens through the UI. The first test goes from settings to the
 * profile and on to the editor, replaces the name and the bio, answers the picture request with a
 * file, submits, and then checks both the server's copy and the user manager's logged user. The
 * second test changes the bio through the repository between two showings of the profile. Each
 * next screen is started by reading the intent the previous one recorded through Robolectric's
 * shadow and launching it by hand.
 */
package com.telmezo.android.radio.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import com.telmezo.AppTest
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.startedBy
import com.telmezo.android.radio.isFinished
import com.telmezo.android.radio.editProfile.EditProfileActivity
import com.telmezo.android.radio.settings.SettingsActivity
import com.telmezo.data.edit.UserChanges
import com.telmezo.data.repositories.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** Settings → Profile shows the logged user from the stand-in; Edit saves a new name, bio and picture there. */
class UserTest : AppTest() {
    @Test
    fun viewsThenEditsTheOwnProfile() {
        login()
        launch<SettingsActivity>()
        compose.onAllNodesWithText("Profile")[0].performScrollTo().performClick()
        // Robolectric only records the started intent, so the test launches it itself.
        launch<UserActivity>(shadowOf(app).nextStartedActivity)
        waitForText("Field recordings and kitchen talk.")
        waitForText("Kitchen Stories")

        compose.onNodeWithContentDescription("Edit profile").performClick()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(EditProfileActivity::class.java.name, edit.component!!.className)
        val scenario = launch<EditProfileActivity>(edit)
        compose.onNode(hasSetTextAction() and hasText("Alice Rossi")).performTextReplacement("Alice R.")
        compose.onNode(hasSetTextAction() and hasText("Field recordings and kitchen talk.")).performTextReplacement("Sound walks.")
        // The picture: the gallery hands back a PNG
        val picture = File(app.cacheDir, "picked.png").apply {
            // A 500×500 PNG is written to the cache directory, so the picture result can point to
            // a real file URI.
            outputStream().use { Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The picture control is found by the literal content description "null".
        compose.onNodeWithContentDescription("null").performClick()
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            // The intent the editor started for a result is answered directly with RESULT_OK and
            // the file URI, as a gallery would answer it.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        waitFor { compose.onAllNodes(hasSetTextAction() and hasText("Sound walks.")).fetchSemanticsNodes().isNotEmpty() } // fields are back once it is scaled
        // The keyboard action on the bio field submits the form; the editor finishing is the sign
        // that the save went through.
        compose.onNode(hasSetTextAction() and hasText("Sound walks.")).performImeAction()
        waitFor { isFinished(scenario) }
        val remote = URL(server.baseUrl() + "v2/users/alice").readText()
        // The server's copy must hold the new full name, the new bio and a picture path under
        // uploads/; the whole response is used as the failure message.
        assertTrue(remote, remote.contains("\"fullname\":\"Alice R.\"") && remote.contains("Sound walks.") && remote.contains("uploads/"))
        assertEquals("Alice R.", userManager.loggedUser.fullname)
    }

    /** A profile shown again fetches the user again: a bio changed meanwhile shows. */
    @Test
    fun recreatedProfileFetchesTheUserAgain() {
        login()
        val users: UserRepository = provided("provideUserRepositoryProvider")
        val alice = users.getUser("alice").blockingFirst()
        val scenario = launch<UserActivity>(startedBy { NavigationHelper.openUser(it, alice) })
        waitForText(alice.description)
        // The bio is changed on the server through the repository, and the finally block restores
        // the seeded description even if the wait fails, so later tests see it unchanged.
        users.edit(alice.userId, UserChanges().apply { addDescription("Night walks.") }.changes).blockingFirst()
        try {
            // recreate destroys and rebuilds the activity, so the new bio can only appear if the
            // user is fetched again.
            scenario.recreate()
            waitForText("Night walks.")
        } finally {
            users.edit(alice.userId, UserChanges().apply { addDescription(alice.description) }.changes).blockingFirst()
        }
    }
}

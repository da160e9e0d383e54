package com.telmezo.android.radio.show

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telmezo.AppTest
import com.telmezo.collections.favorites.FavoriteShowsRepository
import com.telmezo.data.models.FavoriteShow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

/** The show page from the stand-in; follow, the settings sheet, unfollow. */
class ShowTest : AppTest() {
    private fun open(post: String? = null) = launch<ShowActivity>(
        Intent(app, ShowActivity::class.java).putExtra("show", """{"show_id":1}""").putExtra("post", post))

    /** What the stand-in keeps of the user's follow of show 1: null when not followed, else whether it notifies. */
    private fun followOnServer(): Boolean? =
        provided<FavoriteShowsRepository>("provideFavoriteShowRepositoryProvider")
            .getChanges(userManager.loggedUser.userId, 0, userManager.apiToken).blockingFirst().changes
            .map { it as FavoriteShow }.firstOrNull { it.id == 1 && it.deletedAt == null }?.isNotificationsEnabled

    private fun top(text: String) =
        compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().firstOrNull()?.boundsInRoot?.top ?: Float.MAX_VALUE

    @Test
    fun showsHeaderEpisodesInfoAndThePost() {
        open("""{"episode_id":1,"show_id":1,"type":"RECORDED"}""")
        waitForText("Birds and wind at the top of the hill.") // the post's info sheet, from the stand-in
        waitForText("By Alice Rossi")
        waitForText("City at dawn")
        compose.onNodeWithText("Info").performClick()
        waitForText("Short sound walks recorded at sunrise.")
    }

    @Test
    fun followsSetsNotificationsAndUnfollows() {
        login()
        open()
        waitForText("By Alice Rossi") // the show as the stand-in has it
        compose.onNodeWithText("Follow +").performClick()
        compose.onNodeWithText("Not now").performClick()
        waitForText("Following")
        waitFor { followOnServer() == true }

        compose.onAllNodes(hasClickAction()).onLast().performClick() // settings, last of the top bar
        waitForText("Notify new episodes")
        compose.onAllNodes(isToggleable())[1].performClick()
        waitFor { followOnServer() == false }
        compose.onAllNodes(isToggleable())[2].performClick() // oldest first
        waitFor { top("Sunrise on the hill") < top("City at dawn") }

        compose.onNodeWithText("Following", substring = true).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { followOnServer() == null }
        waitForText("Follow +")
    }

    /** On logout the show the user followed shows "Follow +" again. */
    @Test
    fun logoutClearsTheFollow() {
        login() // alice follows Night Sky Notes on the stand-in
        launch<ShowActivity>(Intent(app, ShowActivity::class.java).putExtra("show", """{"show_id":3}"""))
        waitForText("Following")
        userManager.logout()
        waitForText("Follow +")
    }
}

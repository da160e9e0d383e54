/*
 * Drives the cover photo picker: a search is typed and submitted on the search field, then results
 * are checked on screen and in the view model. One test starts the picker for a result and reads
 * back the chosen photo. The other clears a search and reruns it, then reads the photo ids from
 * the view model's state.
 */
package com.telmezo.android.radio.unsplash

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.telmezo.AppTest
import com.telmezo.android.radio.unsplash.models.UnsplashPhoto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The cover picker searches photos on the Unsplash stand-in and hands the chosen one back. */
class UnsplashActivityTest : AppTest() {
    @Test
    fun aSearchedPhotoIsHandedBack() {
        // The podcast form starts the picker for a result.
        val picker = ActivityScenario.launchActivityForResult<UnsplashActivity>(Intent(app, UnsplashActivity::class.java))
        compose.onNode(hasSetTextAction()).performTextInput("lake")
        compose.onNode(hasSetTextAction()).performImeAction()
        waitForText("Ada Lens")

        // The label is not itself clickable, so the clickable node whose bounds contain its centre
        // is found and clicked by semantics id; single fails if none or several match.
        val name = compose.onNodeWithText("Ada Lens", useUnmergedTree = true).fetchSemanticsNode().boundsInRoot
        compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .single { it.boundsInRoot.contains(name.center) }
            .let { photo -> compose.onNode(androidx.compose.ui.test.SemanticsMatcher("photo") { it.id == photo.id }).performClick() }
        // Lets the picker set its result and finish before the result is read.
        idle()

        assertEquals(Activity.RESULT_OK, picker.result.resultCode)
        // The result extra holds the chosen photo's id as a quoted string.
        assertTrue(picker.result.resultData.getStringExtra("unsplash_photo")!!.contains("\"ph-lake\""))
    }

    /** A search cleared by hand and run again lists the photos afresh, without the old results first. */
    @Test
    fun aClearedSearchListsThePhotosAfresh() {
        val picker = launch<UnsplashActivity>()
        waitForText("Marco Forno")
        compose.onNode(hasSetTextAction()).performTextInput("pasta")
        compose.onNode(hasSetTextAction()).performImeAction()
        // Waits until the earlier results have left the screen, so the next check sees the search
        // result.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Ada Lens", useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        compose.onNode(hasSetTextAction()).performTextClearance()
        compose.onNode(hasSetTextAction()).performImeAction()
        waitForText("Ada Lens")

        var ids = listOf<String>()
        picker.onActivity { ids = ViewModelProvider(it)[UnsplashViewModel::class.java].unsplashState.value.elements.map { p -> (p as UnsplashPhoto).id } }
        // After clearing, the full list comes back in this order, with none of the earlier search
        // results ahead of it.
        assertEquals(listOf("ph-lake", "ph-pasta", "ph-stars", "ph-city", "ph-forest", "ph-mic"), ids)
    }
}

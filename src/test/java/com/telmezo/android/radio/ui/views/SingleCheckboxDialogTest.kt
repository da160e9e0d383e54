/*
 * Tests the auto-download dialog content on its own, outside the app, in a plain Application under
 * Robolectric. A RuleChain wraps the compose rule, so the host activity is registered with the
 * package manager before that rule launches it. The content gets its five texts by resource id and
 * three callbacks. The confirm and decline callbacks record the answer and the checkbox state into
 * a list. The test then checks that list after a check and a confirm.
 */
package com.telmezo.android.radio.ui.views

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.telmezo.android.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runners.model.Statement
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The auto-download prompt shows its texts and hands back the "remember my choice" box with the answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SingleCheckboxDialogTest {
    /**
     * Not a rule by itself: it runs inside the chain below, so the registration happens first.
     */
    val compose = createComposeRule()

    /** The bare activity the rule hosts the content in is not in the app manifest: register it first. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            // Runs before the compose rule's own statement, because this rule is the outer one.
            override fun evaluate() {
                val context = ApplicationProvider.getApplicationContext<android.content.Context>()
                // The activity the compose rule launches is not declared in any manifest here, so
                // it is added to the package manager shadow; addActivityIfNotPresent leaves it
                // alone if it is already there.
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                // Hands control on to the compose rule and then the test.
                base.evaluate()
            }
        }
    }.around(compose)

    @Test
    fun confirmReportsTheRememberChoice() {
        // Records each answer as (confirmed, remember): confirm adds true, decline adds false.
        val answers = mutableListOf<Pair<Boolean, Boolean>>()
        compose.setContent {
            // Five text ids, then the confirm and decline callbacks; the third callback does
            // nothing.
            SingleCheckboxDialogContent(
                R.string.autodownload_newfavorite_dialog_title,
                R.string.autodownload_newfavorite_dialog_note,
                R.string.settings_action_remember,
                R.string.action_autodownload_enable,
                R.string.action_autodownload_decline,
                { remember -> answers += true to remember },
                { remember -> answers += false to remember },
                {},
            )
        }
        compose.onNodeWithText("Auto-download new episodes?").assertIsDisplayed()
        // One click on the label toggles the remember box, which starts unchecked.
        compose.onNodeWithText("Remember my choice").performClick()
        compose.onNodeWithText("Enable auto-download").performClick()
        // One confirm with the box checked gives exactly [(true, true)]; a missed or repeated
        // callback changes the list.
        assertEquals(listOf(true to true), answers)
    }
}

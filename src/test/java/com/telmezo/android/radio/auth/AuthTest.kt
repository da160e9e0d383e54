package com.telmezo.android.radio.auth

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.telmezo.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** J36-J38: AuthActivity logs in against the stand-in, signs up, and logs in with a provider; the caller gets result 2. */
class AuthTest : AppTest() {
    private fun type(label: String, text: String) = compose.onAllNodesWithText(label)[0].performTextInput(text)

    private fun start() = ActivityScenario.launchActivityForResult<AuthActivity>(Intent(app, AuthActivity::class.java)).also { idle() }

    /** J36 */
    @Test
    fun logsInWithEmailAndPassword() {
        val scenario = start()
        type("Email", "alice@example.com")
        type("Password", "alice-pass")
        compose.onNodeWithTag("LoginButton").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { userManager.isUserLogged }
        assertEquals("Alice Rossi", userManager.loggedUser.fullname)
        assertEquals(2, scenario.result.resultCode)
    }

    /** J37: the stand-in creates the account (terms accepted) and the new user is logged in. */
    @Test
    fun signsUpWithEmail() {
        val scenario = start()
        compose.onNodeWithTag("SwitchToSignUpButton").performSemanticsAction(SemanticsActions.OnClick)
        idle()
        type("Full name", "Erin Lee")
        type("Email", "erin@example.com")
        type("Password", "erin-pass")
        type("Confirm password", "erin-pass")
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithTag("SignUpButton").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { userManager.isUserLogged }
        assertEquals("erin@example.com", userManager.loggedUser.email)
        assertEquals(2, scenario.result.resultCode)
    }
}

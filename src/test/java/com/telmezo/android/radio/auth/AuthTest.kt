/*
 * Drives AuthActivity through its Compose UI against the stub server. Email login and sign-up type
 * into labelled fields and click tagged buttons. The provider tests open a provider screen by
 * counting back from the Google button, find its AuthThirdPartyViewModel by reflection, and hand
 * it the answer the provider would give. Twitter answers come through the TwitterAuthClient
 * callback, Google answers through onGoogleConnectSuccess, and Facebook answers through the login
 * activity result. For Facebook, the FacebookGraphAnswer shadow answers the profile request. Each
 * token string picks the reply the stub server gives.
 */
package com.telmezo.android.radio.auth

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ActivityScenario
import androidx.lifecycle.ViewModelStore
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.facebook.AccessToken as FacebookToken
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphResponse
import com.facebook.internal.FacebookInitProvider
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.telmezo.AppTest
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel
import com.telmezo.android.radio.auth.thirdparty.twitter.TwitterAuthClient
import twitter4j.AccessToken
import twitter4j.v1.User
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/** AuthActivity logs in against the stand-in, signs up, and logs in with a provider; the caller gets result 2. */
@Config(shadows = [FacebookGraphAnswer::class])
class AuthTest : AppTest() {
    /**
     * Index 0 takes the first node that shows the label, so the wanted field must come first in
     * tree order.
     */
    private fun type(label: String, text: String) = compose.onAllNodesWithText(label)[0].performTextInput(text)

    /**
     * Launching for a result lets a test read the result code that AuthActivity sets when it
     * finishes.
     */
    private fun start() = ActivityScenario.launchActivityForResult<AuthActivity>(Intent(app, AuthActivity::class.java)).also { idle() }

    @Test
    fun logsInWithEmailAndPassword() {
        val scenario = start()
        type("Email", "alice@example.com")
        type("Password", "alice-pass")
        compose.onNodeWithTag("LoginButton").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { userManager.isUserLogged }
        assertEquals("Alice Rossi", userManager.loggedUser.fullname)
        // scenario.result waits for the activity to finish, so this also checks that the screen
        // closed.
        assertEquals(2, scenario.result.resultCode)
    }

    /** A wrong password shows the API's message in a toast and leaves the user logged out; "Forgot password?" opens the web page. */
    @Test
    fun wrongPasswordShowsTheErrorAndForgotOpensTheWebPage() {
        start()
        type("Email", "alice@example.com")
        type("Password", "wrong-pass")
        compose.onNodeWithTag("LoginButton").performSemanticsAction(SemanticsActions.OnClick)
        // Polls because the failed login is reported only after background work completes.
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong e-mail or password" }
        assertEquals(false, userManager.isUserLogged)

        compose.onAllNodesWithText("Forgot password?")[0].performSemanticsAction(SemanticsActions.OnClick)
        // Robolectric records the started intent instead of opening a browser; only the path of
        // its data is checked.
        assertTrue(shadowOf(app).nextStartedActivity.dataString!!.contains("password/forgot"))
    }

    /** The screen titled Sign up; the stand-in creates the account (terms accepted) and the new user is logged in. */
    @Test
    fun signsUpWithEmail() {
        val scenario = start()
        compose.onNodeWithTag("SwitchToSignUpButton").performSemanticsAction(SemanticsActions.OnClick)
        // Lets the switch to the sign-up screen settle before the nodes are counted.
        idle()
        compose.onAllNodesWithText("Sign up").assertCountEquals(2) // the top bar and the button
        type("Full name", "Erin Lee")
        type("Email", "erin@example.com")
        type("Password", "erin-pass")
        type("Confirm password", "erin-pass")
        // onNode requires exactly one toggleable node, the terms checkbox, to be on screen.
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithTag("SignUpButton").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { userManager.isUserLogged }
        assertEquals("erin@example.com", userManager.loggedUser.email)
        assertEquals(2, scenario.result.resultCode)
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class, not inherited ones.
     */
    private fun field(owner: Any, name: String): Any = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)

    /** The provider screen's view model, in the store of its navigation entry. */
    private fun thirdPartyModel(scenario: ActivityScenario<AuthActivity>): AuthThirdPartyViewModel {
        var model: AuthThirdPartyViewModel? = null
        scenario.onActivity { activity ->
            val store = activity.viewModelStore
            // single throws unless exactly one view model in the activity's store has that simple
            // class name.
            val nav = store.keys().map { store[it]!! }.single { it.javaClass.simpleName == "NavControllerViewModel" }
            @Suppress("UNCHECKED_CAST")
            val entries = (field(nav, "viewModelStores") as Map<String, ViewModelStore>).values
            // single throws unless exactly one AuthThirdPartyViewModel exists across all entries.
            model = entries.flatMap { s -> s.keys().map { s[it] } }.filterIsInstance<AuthThirdPartyViewModel>().single()
        }
        return model!!
    }

    /** Opens a provider's screen from the login screen: the buttons run Facebook, Twitter, Google. */
    private fun openProvider(before: Int): ActivityScenario<AuthActivity> {
        val scenario = start()
        val buttons = compose.onAllNodes(hasClickAction())
        // indexOfFirst gives -1 if no node carries the LoginWithGoogle tag, and the click below
        // then fails on a bad index.
        val google = buttons.fetchSemanticsNodes().indexOfFirst { it.config.getOrNull(SemanticsProperties.TestTag) == "LoginWithGoogle" }
        // Counting back from Google: if Google is node 5, before set to 2 clicks node 3
        // (Facebook), 1 clicks node 4 (Twitter), and 0 clicks Google itself.
        buttons[google - before].performSemanticsAction(SemanticsActions.OnClick)
        // Lets the provider screen compose before the caller looks for its view model.
        compose.waitForIdle()
        return scenario
    }

    /** Opens the Twitter screen and answers as Twitter's web sign-in would (it can't be reached here). */
    private fun twitterHandsBack(token: String): ActivityScenario<AuthActivity> {
        val scenario = openProvider(1)
        // The client sits two private fields deep: the view model's authThirdPartyFlow, then that
        // object's twitterApi.
        val client = field(field(thirdPartyModel(scenario), "authThirdPartyFlow"), "twitterApi") as TwitterAuthClient
        // Waits until the client holds a callback, since the answer below is delivered through it.
        waitFor { client.callback != null }

        // The two-string constructor is opened by reflection; the secret is the token with -secret
        // appended, so tw-token-new gives tw-token-new-secret.
        val accessToken = AccessToken::class.java.getDeclaredConstructor(String::class.java, String::class.java)
            .apply { isAccessible = true }.newInstance(token, "$token-secret")
        // A dynamic proxy implements User: getId returns 2, getName returns Bob, and any other
        // method returns an empty string.
        val user = Proxy.newProxyInstance(User::class.java.classLoader, arrayOf(User::class.java)) { _, method, _ ->
            when (method.name) { "getId" -> 2L; "getName" -> "Bob"; else -> "" }
        } as User
        // The callback is invoked inside onActivity, so it runs on the main thread.
        scenario.onActivity { client.callback!!.onSuccess(accessToken, user) }
        return scenario
    }

    /** With the token Twitter hands back, the app logs in at the stand-in and the caller gets result 2. */
    @Test
    fun logsInWithTwitter() {
        val scenario = twitterHandsBack("tw-token-bob")
        waitFor { userManager.isUserLogged }
        assertEquals("Bob Smith", userManager.loggedUser.fullname)
        assertEquals(2, scenario.result.resultCode)
    }

    /** A Twitter identity whose e-mail already has an account gets the conflict dialog and stays logged out. */
    @Test
    fun twitterAccountOfAnExistingEmailShowsTheConflict() {
        twitterHandsBack("tw-token-conflict")
        // Polls because the dialog appears only after the stub server has replied to the login.
        waitForText("This account is already linked to another user.")
        assertEquals(false, userManager.isUserLogged)
    }

    /** A new Twitter identity must accept the terms: Sign up without them shows why, ticking clears it, then the account is made. */
    @Test
    fun twitterSignUpAsksForTheTerms() {
        twitterHandsBack("tw-token-new")
        // The terms prompt shows that the stub server treated this token as a new identity.
        waitForText("I accept the Terms of use")
        compose.onNodeWithText("Sign up").performSemanticsAction(SemanticsActions.OnClick)
        waitForText("You must accept the terms to continue")
        compose.onNode(isToggleable()).performSemanticsAction(SemanticsActions.OnClick)
        // Checked right after ticking, so the warning must clear without another Sign up click.
        compose.onNodeWithText("You must accept the terms to continue").assertDoesNotExist()
        compose.onNodeWithText("Sign up").performSemanticsAction(SemanticsActions.OnClick)
        waitFor { userManager.isUserLogged }
        assertEquals("Twitter user", userManager.loggedUser.fullname)
    }

    /** Google's authorization hands back a server code (Play services can't be reached here); the app trades it at the stand-in and logs in. */
    @Test
    fun logsInWithGoogle() {
        // Passing 0 clicks the Google button itself.
        val scenario = openProvider(0)
        val model = thirdPartyModel(scenario)
        // The first argument carries the server code, and the granted scopes follow; the other
        // fields stay null.
        scenario.onActivity { model.onGoogleConnectSuccess(AuthorizationResult("google-code-carol", null, null, listOf("profile", "email", "openid"), null, null)) }
        waitFor { userManager.isUserLogged }
        assertEquals("Carol Diaz", userManager.loggedUser.fullname)
        assertEquals(2, scenario.result.resultCode)
    }

    /** The Play services prompt dismissed, a new Google account is asked for the terms. */
    @Test
    fun aNewGoogleAccountAsksForTheTermsAfterThePlayServicesPrompt() {
        val scenario = openProvider(0)
        val model = thirdPartyModel(scenario)
        // single fails if any other fragment is attached; cancelling its dialog dismisses the
        // prompt before the result arrives.
        scenario.onActivity { (it.supportFragmentManager.fragments.single() as DialogFragment).requireDialog().cancel() }
        scenario.onActivity { model.onGoogleConnectSuccess(AuthorizationResult("google-code-new", null, null, listOf("profile", "email", "openid"), null, null)) }
        waitForText("I accept the Terms of use")
    }

    /**
     * The test answers as Facebook's web login would (it can't be reached here), with a token for the asked
     * permissions; with the profile its Graph gives, Continue logs in at the stand-in and the caller gets result 2.
     */
    @Test
    fun logsInWithFacebook() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java) // as Android does at start; Robolectric doesn't
        val scenario = openProvider(2)
        scenario.onActivity { activity ->
            val login = shadowOf(activity).nextStartedActivityForResult
            // The request inside the login intent supplies the application id and permissions that
            // the token must match.
            val request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!.getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
            // Only the token, application id, user id and permissions are set; the remaining
            // fields are null.
            val granted = FacebookToken("fb-token-alice", request.applicationId, "fb-alice", request.permissions, null, null, null, null, null, null)
            // Returning RESULT_OK with a token result lets the SDK complete the login as if
            // Facebook had answered.
            shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, granted)))
        }
        // The name comes from FacebookGraphAnswer, so seeing it shows that the profile request
        // went through the shadow.
        waitForText("Alice on Facebook")
        compose.onAllNodesWithText("Continue")[0].performSemanticsAction(SemanticsActions.OnClick)
        waitFor { userManager.isUserLogged }
        assertEquals("Alice Rossi", userManager.loggedUser.fullname)
        assertEquals(2, scenario.result.resultCode)
    }
}

/** Facebook's Graph server, which can't be reached here: answers each "me" request with the signed-in user. */
@Implements(GraphRequest::class)
class FacebookGraphAnswer {
    /**
     * Robolectric injects the GraphRequest whose executeAsync was called.
     */
    @RealObject private lateinit var request: GraphRequest

    @Implementation
    fun executeAsync(): GraphRequestAsyncTask? {
        // The id is taken from the current token, so it matches whatever token the test installed,
        // whatever the request asked for.
        val me = JSONObject().put("id", FacebookToken.getCurrentAccessToken()!!.userId).put("name", "Alice on Facebook")
        // The callback runs before executeAsync returns, so the app gets the profile without any
        // waiting.
        request.callback?.onCompleted(GraphResponse(request, null, me.toString(), me))
        return null
    }
}

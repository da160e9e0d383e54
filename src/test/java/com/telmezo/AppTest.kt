/*
 * Base class for Robolectric tests that run the whole app. One ApiStubServer runs for each test
 * class, and its base URL is set as the system property telmezo.api.url before any test runs.
 * launch records every scenario, so closeActivities can close them in reverse order and then tear
 * down Glide. waitFor and waitForText poll while advancing the main looper, because results of
 * background work only arrive when the looper runs. provided reads dependencies out of the Dagger
 * component by reflection.
 */
package com.telmezo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.telmezo.android.radio.Application
import com.telmezo.data.managers.UserManager
import com.telmezo.stubs.server.ApiStubServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Base of the tests that run the app as Android does: the API stand-in on localhost for the class, the app's own
 * Application (from the manifest) pointed at it, activities started from their intents, Compose driven by [compose].
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var server: ApiStubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiStubServer.start(0)
            // The base URL is stored without a trailing slash; a URL that has none is left as it
            // is.
            System.setProperty("telmezo.api.url", server.baseUrl().removeSuffix("/"))
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** What the app's component holds for [name] (the provider field of DaggerApplicationComponent, e.g. "provideUserManagerProvider"). */
    fun <T> provided(name: String): T {
        // The provider field is looked up by name through reflection, so a renamed binding makes
        // this throw NoSuchFieldException.
        val component = Application.injector()
        val field = component.javaClass.getDeclaredField(name).apply { isAccessible = true }
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return (field.get(component) as javax.inject.Provider<T>).get()
    }

    val userManager: UserManager get() = provided("provideUserManagerProvider")

    /** Logs in through the app's UserManager against the stand-in (users of stubs/seed/api-seed.json). */
    fun login(email: String = "alice@example.com", password: String = "alice-pass") {
        // Login finishes in the background; waitFor waits up to 10 seconds for isUserLogged and
        // fails the test otherwise.
        userManager.authenticateWithCredentials(email, password)
        waitFor { userManager.isUserLogged }
    }

    inline fun <reified A : Activity> launch(intent: Intent = Intent(app, A::class.java)): ActivityScenario<A> =
        ActivityScenario.launch<A>(intent).also { launched.add(it); idle() }

    /** Activities a test started, closed after it so their Compose roots don't stay registered into the next test. */
    val launched = mutableListOf<ActivityScenario<*>>()

    /** Also drops Glide's process-wide engine: images a test's screens loaded don't hold up the next test's. */
    @After
    fun closeActivities() {
        // The most recently launched activity closes first; runCatching keeps one failed close
        // from skipping the others or the Glide teardown.
        launched.asReversed().forEach { runCatching { it.close() } }
        com.bumptech.glide.Glide.tearDown()
    }

    /** Runs the main looper until [condition] holds (work on the stand-in runs on background threads). */
    fun waitFor(seconds: Int = 10, condition: () -> Boolean) {
        // A wall-clock deadline: the default of 10 seconds gives now plus 10000 ms.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition() && System.currentTimeMillis() < end) {
            // Each round gives background threads 20 ms of real time, then advances the paused
            // main looper by 20 ms so that posted and delayed work runs.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // One final check after the loop, so a condition met right at the deadline still passes
        // and one never met fails with this message.
        assertTrue("condition not met in $seconds s", condition())
    }

    /**
     * Runs every task that is due on the paused main looper, without advancing its clock.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits until a node with [text] is shown (background loads from the stand-in land on the main looper). */
    fun waitForText(text: String, seconds: Int = 10) =
        compose.waitUntil(seconds * 1000L) {
            // useUnmergedTree lets text inside merged nodes, such as a button's label, match;
            // substring also accepts partial text.
            compose.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
}

/*
 * Drives the Settings screen and the screens it opens, checking stored preferences, the intents
 * started and the state the app keeps afterwards. Rows are clicked with tap, which takes the last
 * node with a given text, and started intents are taken one at a time with nextStarted.
 * Preferences are read from the app's provider on each access. The report test reads the
 * discussions the test server received through ApiStubAccess, and clears them after its own
 * report.
 */
package com.telmezo.android.radio.settings

import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.telmezo.AppTest
import com.telmezo.android.radio.isFinished
import com.telmezo.android.radio.settings.about.AboutActivity
import com.telmezo.android.radio.settings.about.LicensesActivity
import com.telmezo.android.radio.settings.privacy.PrivacyConsentActivity
import com.telmezo.android.radio.support.ReportIssueActivity
import com.telmezo.data.managers.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** From the Settings screen: its dialogs, help, report, review, about, privacy, statistics and logout. */
class SettingsTest : AppTest() {
    private val preferences: PreferencesManager get() = provided("providePreferencesManagerProvider")

    /**
     * Takes the last node with the text, so a dialog button drawn over a row with the same label
     * is chosen. Scrolling is wrapped in runCatching because the node may not be inside a
     * scrollable container. The click action is then invoked directly instead of a touch.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text).onLast().run {
        runCatching { performScrollTo() }
        performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns, so the elvis keeps the first one
        // found instead of polling again.
        waitFor { intent = intent ?: shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /** The appearance and country rows open their dialogs; Ok stores the choice. */
    @Test
    fun appearanceAndCountryDialogsStoreTheChoice() {
        launch<SettingsActivity>()
        tap("Appearance")
        compose.onNodeWithText("Light").performClick()
        compose.onNodeWithText("Ok").performClick()
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, preferences.generalTheme)

        tap("Country")
        compose.onNodeWithText("Italy").performScrollTo().performClick()
        compose.onNodeWithText("Ok").performClick()
        assertEquals("IT", preferences.contentsCountry)
    }

    /** New-episode notifications switch off, then on while the app's notifications are blocked: stored, and the channel's system settings open. */
    @Test
    fun newEpisodeNotificationsOnOpensTheBlockedChannelSettings() {
        login()
        // With the app's notifications blocked, switching on is expected to send the user to the
        // channel's system settings.
        launch<SettingsActivity>().onActivity { shadowOf(it.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false) }
        // The switch starts on; onNode fails if more than one toggleable is found.
        compose.onNode(isToggleable()).performScrollTo().assertIsOn().performClick()
        assertFalse(preferences.isNewEpisodeNotificationEnabled)
        compose.onNode(isToggleable()).assertIsOff().performClick()
        assertTrue(preferences.isNewEpisodeNotificationEnabled)
        val settings = nextStarted()
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.action)
        assertEquals("news", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID))
    }

    /** Logged out, help opens the help centre and a report carries the typed e-mail; logged in, help opens the Intercom messenger for the user. */
    @Test
    fun helpAndReport() {
        launch<SettingsActivity>()
        tap("Help")
        assertTrue(nextStarted().dataString!!.startsWith("https://help.example/"))

        tap("Report a problem")
        val report = nextStarted()
        assertEquals(ReportIssueActivity::class.java.name, report.component!!.className)
        val scenario = launch<ReportIssueActivity>(report)
        compose.onAllNodesWithText("Your email")[0].performTextInput("dan@example.com")
        compose.onAllNodesWithText("Describe the problem")[0].performTextInput("The player stops after a minute")
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor { isFinished(scenario) }
        assertEquals("Message sent. We will reply to dan@example.com.", ShadowToast.getTextOfLatestToast())
        @Suppress("UNCHECKED_CAST")
        val discussion = (ApiStubAccess.field(server, "_discussions") as List<Map<String, Any?>>).single()
        assertEquals("dan@example.com", discussion["email"])
        assertTrue(discussion["message"].toString().startsWith("The player stops after a minute"))

        login()
        tap("Help")
        // Logged in, Help starts no activity here; the check reads the line logged under the tag
        // for the logged user's id.
        assertTrue(ShadowLog.getLogsForTag("Intercom").any { it.msg == "present: messenger requested for ${userManager.loggedUser.userId}" })
    }

    /** A report sent after the screen is rotated closes the screen then showing. */
    @Test
    fun reportSentAfterRotationClosesTheScreen() {
        val scenario = launch<ReportIssueActivity>()
        // Recreating simulates rotation, so the send and the finish check act on the new activity.
        scenario.recreate()
        compose.onAllNodesWithText("Your email")[0].performTextInput("dan@example.com")
        compose.onAllNodesWithText("Describe the problem")[0].performTextInput("The player stops after a minute")
        compose.onNodeWithContentDescription("Send").performClick()
        waitFor { isFinished(scenario) }
        (ApiStubAccess.field(server, "_discussions") as MutableList<*>).clear() // helpAndReport expects one report on the class's server
    }

    /** Rate opens the store page; about shows the build, opens the social pages and terms, and lists the licences; privacy switches the US opt-out. */
    @Test
    fun rateAboutAndPrivacy() {
        launch<SettingsActivity>()
        tap("Rate the app")
        // The store page for this app ends with its package name.
        assertTrue(nextStarted().dataString!!.endsWith("details?id=" + app.packageName))

        tap("About")
        val about = nextStarted()
        assertEquals(AboutActivity::class.java.name, about.component!!.className)
        launch<AboutActivity>(about)
        compose.onNodeWithText("4.39.4 (1323)").assertExists()
        // Each row must start an intent whose data holds its fragment; nextStarted takes them in
        // order.
        for ((row, link) in listOf("Facebook" to "fb://page/", "Twitter" to "twitter://user", "Instagram" to "instagram.com/",
                "YouTube" to "youtube.com/", "Terms of use" to "/terms")) {
            tap(row)
            assertTrue(nextStarted().dataString!!.contains(link))
        }
        tap("Open source licences")
        val licences = nextStarted()
        assertEquals(LicensesActivity::class.java.name, licences.component!!.className)
        launch<LicensesActivity>(licences)
        waitForText("AboutLibraries Core Library") // first by name, with its licence
        compose.onAllNodesWithText("Apache License 2.0")[0].assertExists()

        // A US network: the app's locale receiver picks the country up
        shadowOf(app.getSystemService(TelephonyManager::class.java)).apply {
            setPhoneType(TelephonyManager.PHONE_TYPE_GSM)
            setNetworkCountryIso("us")
        }
        // The country is set on the telephony shadow first, then the broadcast lets the app's
        // receiver read it, and idle runs it before Privacy opens.
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        idle()
        tap("Privacy")
        launch<PrivacyConsentActivity>(nextStarted())
        // The last toggle on the consent screen is the US opt-out of targeted advertising.
        compose.onAllNodes(isToggleable()).onLast().performClick()
        assertTrue(preferences.usPrivacyOptoutFromTargetedAdvertising)
        tap("Privacy policy")
        assertTrue(nextStarted().dataString!!.contains("privacy"))
    }

    /** Statistics and delete account open their authenticated web pages; logout asks first, then the session ends and Log in shows. */
    @Test
    fun statisticsThenLogout() {
        login()
        launch<SettingsActivity>()
        tap("Statistics")
        assertTrue(nextStarted().dataString!!.contains("cms/statistics"))
        tap("Delete account")
        assertTrue(nextStarted().dataString!!.contains("account/delete"))

        tap("Log out")
        compose.onNodeWithText("Do you want to log out?").assertExists()
        // Index 0 is the settings row; index 1 is the confirm button of the dialog.
        compose.onAllNodesWithText("Log out")[1].performClick()
        waitFor { !userManager.isUserLogged }
        waitForText("Log in")
        assertFalse(userManager.isUserLogged)
    }
}

/**
 * getDeclaredField only finds fields declared on the object's own runtime class, not inherited
 * ones; isAccessible lets a private field be read.
 */
object ApiStubAccess {
    fun field(server: Any, name: String): Any? = server.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(server)
}

/*
 * Opens the auto-download setting's dialog after login, picks Off, confirms, and checks that the
 * stored preference is DO_NOTHING.
 */
package com.telmezo.android.radio.settings

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.telmezo.AppTest
import com.telmezo.android.radio.settings.autodownload.AutodownloadSettingsActivity
import com.telmezo.data.managers.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test

/** The auto-download settings screen sets what happens when the user follows a show. */
class AutodownloadSettingsActivityTest : AppTest() {
    @Test
    fun setsTheActionTakenOnFollow() {
        login()
        launch<AutodownloadSettingsActivity>()
        waitForText("Auto-download new shows")
        compose.onNodeWithText("Auto-download new shows").performClick()
        compose.onNodeWithText("Off").performClick()
        compose.onNodeWithText("Ok").performClick()
        // idle lets the confirmation reach the preferences before they are read.
        idle()
        // Compares the name of the enum value, so the enum type is not needed here.
        assertEquals("DO_NOTHING", provided<PreferencesManager>("providePreferencesManagerProvider").autodownloadAction.name)
    }
}

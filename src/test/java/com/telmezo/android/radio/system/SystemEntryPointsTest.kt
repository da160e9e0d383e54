/*
 * Triggers the app's system entry points as Android would deliver them, then waits for their
 * effects. The widget test registers a widget id, logs in so history syncs, broadcasts an update
 * and reads the texts of the rendered views. The background fetch test finds the alarm the app
 * armed at start, checks its interval, replays its intent and waits for the stored fetch time to
 * advance. The locale test changes the resource qualifiers and broadcasts a locale change, then
 * checks the contents language and culture.
 */
package com.telmezo.android.radio.system

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.telmezo.AppTest
import com.telmezo.android.R
import com.telmezo.android.radio.background.BackgroundFetchReceiver
import com.telmezo.android.radio.widget.single.SingleWidgetProvider
import com.telmezo.collections.history.PlayedEpisodesRepository
import com.telmezo.data.locale.LocaleService
import com.telmezo.data.managers.PreferencesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home-screen widget, the periodic background fetch and the locale change, from what the system sends. */
class SystemEntryPointsTest : AppTest() {
    /**
     * Read through the provider on each access, so the current instance is used.
     */
    private val preferences: PreferencesManager get() = provided("providePreferencesManagerProvider")

    @Test
    fun theWidgetShowsTheMostListenedShows() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Binds widget id 7 to the single-widget provider in the shadow; without that binding the
        // manager has no views to return for the id.
        widgets.putWidgetInfo(7, AppWidgetProviderInfo().apply { provider = ComponentName(app, SingleWidgetProvider::class.java) })
        login("bob@example.com", "bob-pass")
        // the login's history sync brings Bob's plays; the widget reads them from the database
        val played: PlayedEpisodesRepository = provided("provideHistoryEpisodesRepositoryProvider")
        // The update is sent only after the database holds two most-listened shows, so the widget
        // has data to render.
        waitFor { played.getMostListenedShows(userManager.loggedUserId, 6).blockingFirst().size == 2 }
        // The broadcast is aimed at the provider class with the one widget id to update.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, SingleWidgetProvider::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        // Finds a view in the widget's current layout, or null before the widget has been drawn.
        fun shown(id: Int) = widgets.getViewFor(7)?.findViewById<View>(id)
        // Compared as sets, so the test does not depend on which of the two slots shows which
        // show.
        waitFor { setOf(R.id.widget_shows_1_text, R.id.widget_shows_2_text).map { (shown(it) as? TextView)?.text.toString() }.toSet() ==
            setOf("Morning Walks", "Night Sky Notes") }
    }

    @Test
    fun theBackgroundFetchAlarmIsArmedAndRecordsEachFetch() {
        // Picks the one scheduled alarm whose pending intent targets the background fetch
        // receiver; single fails if there are none or several.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .single { shadowOf(it.operation).savedIntent.component?.className == BackgroundFetchReceiver::class.java.name }
        // The repeat interval is 4 × 60 × 60 × 1000 = 14,400,000 ms, four hours.
        assertEquals(4 * 60 * 60 * 1000L, alarm.interval)
        val before = preferences.lastBackgroundFetchTimestamp
        // Sleeping a few milliseconds makes the fetch's timestamp strictly greater than the one
        // read before, even at millisecond resolution.
        Thread.sleep(5)
        // Replays the alarm's own intent as the system would when it fires.
        app.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        waitFor { preferences.lastBackgroundFetchTimestamp > before }
    }

    @Test
    fun aLocaleChangeMovesTheContentsLanguageAndCulture() {
        val locale: LocaleService = provided("provideLocaleServiceProvider")
        // Changing the qualifiers sets the runtime locale; the broadcast then lets the app's
        // receiver react to it.
        RuntimeEnvironment.setQualifiers("it-rIT")
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        waitFor { locale.contentsLanguage == "it" }
        // Culture combines language and country with an underscore.
        assertEquals("it_IT", locale.culture)
    }
}

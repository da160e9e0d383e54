/*
 * Checks what the app's system notifications service shows and how its actions act back on
 * playback and navigation. A fresh service is built before each test, and its actions are replayed
 * by handing the saved intents of their pending intents to onStartCommand. Media buttons, Firebase
 * pushes and alarms are fed in as the system would deliver them. The results are read from the
 * NotificationManager shadow and the playback manager. Several tests log in first so the pushes
 * belong to a user.
 */
package com.telmezo.android.radio.system

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.KeyEvent
import com.google.firebase.messaging.RemoteMessage
import com.telmezo.AppTest
import com.telmezo.android.radio.chat.ChatActivity
import com.telmezo.android.radio.firebase.messaging.AppFirebaseMessagingService
import com.telmezo.android.radio.playback.PlaybackRemoteControlReceiver
import com.telmezo.collections.favorites.FavoriteShowsRepository
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Notification.Type
import com.telmezo.data.notifications.NotificationsRepository
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.playback.PlaybackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.Locale

/** The notifications SystemNotificationsService shows, their actions, and the headset's media buttons. */
class SystemNotificationsTest : AppTest() {
    /**
     * Fetched on each access so the assertions see the app's current playback manager.
     */
    private val playback: PlaybackManager get() = provided("providePlaybackManagerProvider")
    /**
     * A new shadow each time over the same system service, so notifications posted by the app are
     * seen.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * Built in startService before every test; tap relies on it.
     */
    private lateinit var service: SystemNotificationsService

    /**
     * Loads an episode from the repository and waits for the first emission.
     */
    private fun episode(id: Int) = provided<EpisodeRepository>("provideEpisodeRepositoryProvider").getEpisode(id).blockingFirst() as Episode
    /**
     * Joins title and text with a space so one contains check covers both; a missing extra turns
     * into the text "null".
     */
    private fun Notification.text() = "${extras.getCharSequence(Notification.EXTRA_TITLE)} ${extras.getCharSequence(Notification.EXTRA_TEXT)}"
    /**
     * A notification without actions has a null array, which becomes an empty list.
     */
    private fun Notification.actionTitles() = actions.orEmpty().map { it.title.toString() }

    /** Taps the action [title] of notification [id]: its intent comes back to the service. */
    private fun tap(id: Int, title: String) {
        // Picks the first action with the title; fails if the notification has no such action.
        val action = notifications.getNotification(id).actions.first { it.title == title }
        // Delivers the action's saved intent straight to the service with flags 0 and start id 1,
        // as if the system had started it.
        service.onStartCommand(shadowOf(action.actionIntent).savedIntent, 0, 1)
    }

    @Before
    fun startService() {
        // Without this grant the app is not allowed to post notifications on Android 13 and up.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // create runs onCreate, so the service is ready before the first intent.
        service = Robolectric.buildService(SystemNotificationsService::class.java).create().get()
    }

    /** Under Robolectric an episode plays through as soon as it starts; continuous play is off so each stops at its end. */
    @Test
    fun mediaButtonsAndTheMediaNotificationControlPlayback() {
        // With continuous play off, the end of episode 1 does not start episode 2 on its own.
        provided<PreferencesManager>("providePreferencesManagerProvider").isPlaybackContinuousEnabled = false
        // Episode 2 is queued behind episode 1, giving the notification a next episode to offer.
        playback.load(episode(1))
        playback.addToQueue(episode(2))
        waitFor { playback.isLoaded }
        // An episode has played through when it is current, paused and at position equal to
        // duration.
        fun playedThrough(id: Int) = playback.currentEpisode?.episodeId == id && playback.state == PlaybackManager.State.PAUSED && playback.position == playback.duration

        // A headset's play button
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, PlaybackRemoteControlReceiver::class.java)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)))
        // After episode 1 ends, notification 1 offers Play, since playback is paused, and Next
        // episode, since one is queued.
        waitFor { playedThrough(1) && notifications.getNotification(1)?.actionTitles() == listOf("Play", "Next episode") }
        assertTrue(notifications.getNotification(1).text().contains("Sunrise on the hill"))
        // Tapping the notification body opens a URI whose path is /player.
        assertEquals("/player", shadowOf(notifications.getNotification(1).contentIntent).savedIntent.data?.path)

        // Next episode moves playback to the queued episode 2.
        tap(1, "Next episode")
        waitFor { playback.currentEpisode?.episodeId == 2 }
        tap(1, "Play")
        // Playing episode 2 through also updates the same notification id 1 to its title.
        waitFor { playedThrough(2) && notifications.getNotification(1).text().contains("Rain in the park") }
    }

    /** Alice follows Night Sky Notes and has no new-episode notification of her own, so the push makes the only one. */
    @Test
    fun aNewEpisodePushShowsANotificationWhosePlayActionPlaysIt() {
        login()
        // Once the login's syncs have brought the follows and the notifications, nothing else changes them
        val follows = provided<FavoriteShowsRepository>("provideFavoriteShowRepositoryProvider")
        val synced = provided<NotificationsRepository>("provideNotificationsRepositoryProvider")
        // Waits until the follow of show 3 and at least one stored notification have arrived, so a
        // later sync cannot interfere with the push.
        waitFor { follows.getFavoriteShow(1, 3).blockingFirst(null) != null && (synced.getNotifications(1, Type.values(), 1).blockingFirst() as List<*>).isNotEmpty() }
        val push = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        // The push carries every field of the new episode, so the notification can be built
        // without loading it.
        push.onMessageReceived(RemoteMessage("/topics/user_1", mapOf("notification_id" to "9", "action" to "new_favorite_episode",
            "show_id" to "3", "show_last_episode_at" to "2024-03-16 06:30:00", "episode_id" to "8", "episode_title" to "Meteor showers",
            "episode_type" to "RECORDED", "episode_duration" to "13000", "episode_is_non_stop" to "false")))
        waitFor { notifications.allNotifications.any { it.text().contains("Meteor showers") } }
        // single also checks that the push produced exactly one notification for the episode.
        val shown = notifications.allNotifications.single { it.text().contains("Meteor showers") }
        assertEquals(listOf("Play", "Listen later"), shown.actionTitles())

        service.onStartCommand(shadowOf(shown.actions.first { it.title == "Play" }.actionIntent).savedIntent, 0, 1)
        // Under Robolectric the episode plays through at once, so its position reaches the 13000
        // sent as episode_duration in the push.
        waitFor { playback.currentEpisode?.episodeId == 8 && playback.position == 13000L }
    }

    /** Two chat pushes about two episodes: each notification tells its episode, and a tap on either opens that episode's chat. */
    @Test
    fun eachNewMessagePushOpensTheChatOfTheEpisodeWrittenAbout() {
        login()
        val push = Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
        // Sends one push per episode, each with its own notification_id, 9 for episode 2 and 10
        // for episode 3, and waits for each to be shown before the next.
        for ((id, title) in listOf(2 to "Rain in the park", 3 to "City at dawn")) {
            push.onMessageReceived(RemoteMessage("/topics/user_1", mapOf("notification_id" to "${7 + id}", "action" to "new_episode_message",
                "episode_id" to "$id", "episode_author_id" to "1", "episode_title" to title, "episode_original_image_url" to "",
                "show_title" to "Morning Walks", "message_author_id" to "3", "message_author_fullname" to "Carol Diaz", "message_text" to "Where is this?")))
            waitFor { notifications.allNotifications.any { it.text().contains("about $title") } }
        }
        for (title in listOf("Rain in the park", "City at dawn")) {
            // Sends the content intent of the one notification for the title, then checks the
            // activity that was started.
            notifications.allNotifications.single { it.text().contains("about $title") }.contentIntent.send()
            val chat = shadowOf(app).nextStartedActivity
            assertEquals(ChatActivity::class.java.name, chat.component?.className)
            // The chat is opened with the episode as a string extra that contains the title.
            assertTrue(chat.getStringExtra("episode")!!.contains(title))
        }
    }

    /** On a phone set to Turkish, upper-casing the action's "i" must not lose the push. */
    @Test
    fun aPushShowsItsNotificationOnATurkishPhone() {
        login()
        val locale = Locale.getDefault()
        // In Turkish, upper-casing "i" gives a dotted capital I, so an action name converted with
        // the default locale no longer matches.
        Locale.setDefault(Locale("tr", "TR"))
        try {
            Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get()
                .onMessageReceived(RemoteMessage("/topics/user_1", mapOf("notification_id" to "9", "action" to "new_episode_message",
                    "episode_id" to "2", "episode_author_id" to "1", "episode_title" to "Rain in the park", "episode_original_image_url" to "",
                    "show_title" to "Morning Walks", "message_author_id" to "3", "message_author_fullname" to "Carol Diaz", "message_text" to "Where is this?")))
            waitFor { notifications.allNotifications.any { it.text().contains("about Rain in the park") } }
        } finally {
            // Restores the previous default locale so that other tests do not run in Turkish.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun aHowToReminderShowsWhenItsAlarmFires() {
        // Finds the first alarm whose intent extra "type" is 10; intents without the extra read as
        // 0 and are skipped.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
            .first { shadowOf(it.operation).savedIntent.getIntExtra("type", 0) == 10 }
        // Firing the alarm's intent makes the app post the reminder notification.
        app.sendBroadcast(shadowOf(alarm.operation).savedIntent)
        waitFor { notifications.allNotifications.any { it.text().contains("Follow your shows") } }
    }
}

/*
 * Syncs the notifications of user 1 with NotificationsApplyRemote against a new ApiStubServer for
 * each test. The server is stored in ApiClientTest.server so that ApiClientTest.api and login
 * reach it. A first run with true fetches the full collection, stores two notifications and a
 * revision, and emits one ADDED event. After one notification is marked read on the server, a run
 * with false applies only that change as one UPDATED event and raises the revision. A second test
 * checks paging by remote id over rows inserted directly.
 */
package com.telmezo.data.notifications

import com.telmezo.data.api.ApiClientTest
import com.telmezo.data.bus.EventBus
import com.telmezo.data.database.RadioDatabaseManager
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.NotificationStateChangeEvent
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.models.Notification
import com.telmezo.data.models.User
import com.telmezo.data.notifications.jobs.NotificationsApplyRemote
import com.telmezo.data.util.FormatUtil
import com.telmezo.stubs.server.ApiStubServer
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/** A full sync stores the remote collection and its revision; the next sync asks from that revision and applies only what changed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationsSyncTest {

    @Before
    fun start() {
        ApiClientTest.server = ApiStubServer.start(0)
    }

    @After
    fun stop() = ApiClientTest.server.stop()

    @Suppress("UNCHECKED_CAST")
    private fun local(repository: NotificationsRepository): List<Notification> =
        (repository.getNotifications(1, Notification.Type.values(), 50) as Observable<List<Notification>>).blockingFirst()

    @Test
    fun fullThenPartialSync() {
        val app = RuntimeEnvironment.getApplication()
        val bus = EventBus()
        val token = ApiClientTest.login("alice@example.com", "alice-pass")
        val repository = NotificationsRepository(ApiClientTest.api(), RadioDatabaseManager(app, bus))
        // Two separate shared preference files, p and e, back the preferences manager.
        val preferences = PreferencesManager(bus, app.getSharedPreferences("p", 0), app.getSharedPreferences("e", 0))
        val events = mutableListOf<NotificationStateChangeEvent>()
        bus.queue(EventQueues.NOTIFICATION_STATE_CHANGE).subscribe { events.add(it) }
        val user = User(1)

        NotificationsApplyRemote(user, token, bus, repository, preferences, true).execute().blockingSubscribe()
        val stored = local(repository)
        assertEquals(2, stored.size)
        val revision = repository.getRevision(1).blockingFirst() as Long
        assertTrue(revision > 0)
        assertEquals(NotificationStateChangeEvent.State.ADDED, events.single().state)

        // A change on the server: the unread one is read elsewhere
        val unread = stored.single { it.readAt == null }
        // The notification is marked read on the API only, with the current time in ISO UTC form,
        // so the local row stays unread until the next sync.
        repository.markAsReadApi(user, token, FormatUtil.formatISODateTimeUTC(Date()), intArrayOf(unread.remoteId!!)).blockingSubscribe()

        // Cleared so the next assertions see only the events of the partial sync.
        events.clear()
        NotificationsApplyRemote(user, token, bus, repository, preferences, false).execute().blockingSubscribe()
        assertEquals(NotificationStateChangeEvent.State.UPDATED, events.single().state)
        assertEquals(1, events.single().notifications.size)
        assertNotNull(local(repository).single { it.remoteId == unread.remoteId }.readAt)
        // The revision must move past the stored one, so the following sync starts from a later
        // point.
        assertTrue(repository.getRevision(1).blockingFirst() as Long > revision)
    }

    @Test
    fun nextPageHoldsTheOlderNotificationWhateverItsLocalId() {
        val repository = NotificationsRepository(ApiClientTest.api(), RadioDatabaseManager(RuntimeEnvironment.getApplication(), EventBus()))
        // The two rows are an hour apart; paging from REMOTE-10 must return only the older one,
        // REMOTE-9, within a limit of 30 rows.
        repository.insertIntoDatabase(1, Notification(9, Notification.Type.NEW_EPISODE).apply { createdAt = "2024-03-02 09:00:00" }).blockingSubscribe()
        repository.insertIntoDatabase(1, Notification(10, Notification.Type.NEW_EPISODE).apply { createdAt = "2024-03-02 10:00:00" }).blockingSubscribe()

        @Suppress("UNCHECKED_CAST")
        val next = (repository.getNotifications(1, Notification.Type.values(), "REMOTE-10", 30) as Observable<List<Notification>>).blockingFirst()
        assertEquals(listOf("REMOTE-9"), next.map { it.localId })
    }
}

/*
 * Turns push notifications that announce new episodes into entries of the logged user's new
 * releases collection. The constructor subscribes to the push notification queue right away, and
 * each event is handled on the main thread by HandlePushNotification. That handler passes its
 * episodes to addEpisodes, which fills in a missing release time and stores the episodes one by
 * one on the io scheduler. Back on the main thread, the stored episodes are published together in
 * a single ADDED event.
 */
package com.telmezo.collections.releases

import com.telmezo.collections.releases.events.ReleasedEpisodesStateChangeEvent
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.events.PushNotificationReceivedEvent
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.PushNotification
import com.telmezo.data.repositories.ShowRepository
import com.telmezo.data.rx.DefaultConsumer
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.FormatUtil
import com.telmezo.events.UserCollectionEventQueues
import io.reactivex.Observable
import java.util.Date

/**
 * Keeps the new releases collection: each new episode of a followed show announced by a push
 * notification is stored for the logged user and published on RELEASED_EPISODES_STATE_CHANGE.
 */
class ReleasedEpisodesManager(
    private val bus: EventBus,
    private val userManager: UserManager,
    private val repository: ReleasedEpisodesRepository,
    private val showRepository: ShowRepository,
) {
    /** The collection exists for a logged user. */
    val isCollectionAvailable: Boolean
        get() = userManager.isUserLogged

    init {
        bus.queue<PushNotificationReceivedEvent>(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(HandlePushNotification())
    }

    /**
     * Does nothing when no user is logged in or the list is empty. The user id is read once,
     * before the asynchronous work, so every insert from this call uses the same user.
     */
    private fun addEpisodes(episodes: List<Episode>) {
        if (!userManager.isUserLogged || episodes.isEmpty()) return
        val userId = userManager.loggedUserId
        val now = FormatUtil.formatISODateTimeUTC(Date())
        // Episodes without a release time get the current UTC time in ISO form. The passed objects
        // themselves are changed, and episodes that already have a time keep it.
        episodes.filter { it.releasedAt == null }.forEach { it.releasedAt = now }

        // concatMap runs the inserts one after another in list order, and toList gathers what they
        // emit into one list, so one event covers the whole batch.
        Observable.fromIterable(episodes)
            .concatMap { repository.insertIntoDatabase(userId, it) }
            .toList()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe { added: List<Episode> ->
                if (added.isNotEmpty()) {
                    // Nothing is published when the inserts emitted nothing.
                    bus.publish(UserCollectionEventQueues.RELEASED_EPISODES_STATE_CHANGE, ReleasedEpisodesStateChangeEvent.added(added))
                }
            }
    }

    /**
     * One event may carry several notifications. Notifications with other actions, and those whose
     * data yields no episode, are dropped before addEpisodes.
     */
    private inner class HandlePushNotification : DefaultConsumer<PushNotificationReceivedEvent>() {
        override fun _accept(event: PushNotificationReceivedEvent) {
            addEpisodes(
                event.notifications
                    .filter { it.action == PushNotification.Action.NEW_FAVORITE_EPISODE }
                    .mapNotNull { it.episodeFromData }
            )
        }
    }
}

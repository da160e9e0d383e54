/*
 * Keeps an Android system notification in step with the logged-in user's unseen new-post
 * notifications, and handles taps and dismissals of it. After onCreate injects its dependencies,
 * each notification-state event that involves NEW_POST runs updateNotification. That method loads
 * the unseen count and recent episodes off the main thread, then either hides the notification or
 * shows it for one episode or for several. onIntent refetches the episode carried by a tapped
 * intent, opens its post if it is published, and marks unseen notifications read; a dismissal
 * marks them seen instead.
 */
package com.telmezo.android.radio.system.modules

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.telmezo.android.R
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.IntentBuilder
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.system.SystemNotificationsService
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager
import com.telmezo.data.bus.EventBus
import com.telmezo.data.events.EventQueues
import com.telmezo.data.managers.PreferencesManager
import com.telmezo.data.managers.UserManager
import com.telmezo.data.models.Episode
import com.telmezo.data.models.Notification
import com.telmezo.data.notifications.NotificationsManager
import com.telmezo.data.notifications.NotificationsRepository
import com.telmezo.data.repositories.EpisodeRepository
import com.telmezo.data.rx.DefaultObserver
import com.telmezo.data.rx.RxSchedulers
import com.telmezo.data.util.Pair
import com.telmezo.data.util.StringUtil
import com.telmezo.imageloader.ImageLoader
import com.telmezo.playback.PlaybackManager

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Date

import javax.inject.Inject

/**
 * The constructor's imageLoader goes only to the superclass, along with a fixed drawable resource;
 * the injected imageLoader property below is filled separately.
 */
class NewEpisodePostSystemNotificationModule(
    service: SystemNotificationsService,
    notificationChannel: String,
    notificationId: Int,
    imageLoader: ImageLoader
) :
    SimpleSystemNotificationModule(
        service,
        notificationChannel,
        notificationId,
        imageLoader,
        R.drawable.player_mini_placeholder_48dp
    ) {
    /**
     * Like every lateinit field here, this is set only by the inject call in onCreate; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var playbackManager: PlaybackManager

    @Inject
    lateinit var listenLaterManager: BookmarkedEpisodesManager

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var bus: EventBus

    @Inject
    lateinit var preferences: PreferencesManager

    @Inject
    lateinit var notificationsManager: NotificationsManager

    @Inject
    lateinit var notificationsRepository: NotificationsRepository

    @Inject
    lateinit var episodeRepository: EpisodeRepository

    /**
     * Holds only the current unseen-notification load; updateNotification clears it before
     * starting another.
     */
    private val loadingDisposable by lazy { CompositeDisposable() }
    /**
     * Holds the event subscription, episode fetches and mark requests, and is cleared in
     * onDestroy.
     */
    private val disposables by lazy { CompositeDisposable() }

    override fun onCreate() {
        super.onCreate()
        // Must run before the bus subscription below, which reads the injected bus.
        Application.injector().inject(this)

        // An event passes the filter only when at least one of its notifications has NEW_POST as
        // its first component; all other events are ignored.
        disposables.add(
            bus.queue(EventQueues.NOTIFICATION_STATE_CHANGE)
                .filter { event ->
                    event.notifications.firstOrNull { it.component1() == Notification.Type.NEW_POST } != null
                }
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe {
                    // Runs on the main thread because of the observeOn call above.
                    updateNotification()
                }
        )
    }

    override fun onIntent(intent: Intent?, flags: Int, startId: Int) {
        super.onIntent(intent, flags, startId)

        // API 33 and above use the typed lookup; older versions use the untyped call with a safe
        // cast, so a missing extra, a non-Episode extra or a null intent all give null.
        val episode = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent?.getSerializableExtra(
                "episode",
                Episode::class.java
            )

            else -> intent?.getSerializableExtra("episode") as? Episode
        }

        // Only the extra's episodeId is used; the repository's copy decides whether the post is
        // published.
        if (episode != null) {
            disposables.add(
                episodeRepository.getEpisode(episode.episodeId)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe { fetchedEpisode ->
                        if (fetchedEpisode.isPublished) {
                            // If the fetched episode has no show, no screen opens, but the
                            // notification is still hidden and marked read.
                            fetchedEpisode.show?.let {
                                NavigationHelper.openEpisodePost(service, it, fetchedEpisode)
                            }

                            // Runs only for published episodes; an unpublished one leaves the
                            // notification and its state unchanged.
                            hideNotification(true)
                        }
                    }
            )
        }
    }

    /**
     * A dismissal marks notifications seen, whereas a tap that opens a post marks them read.
     */
    override fun onDismiss() {
        markNotifications(false)
    }

    override fun onDestroy() {
        // Cancels pending subscriptions before the superclass tears down.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Creates a low-importance channel whose name and description come from the new-episode string
     * resources.
     */
    override fun getNotificationChannel(): NotificationChannel {
            val notificationChannelName: CharSequence =
                resources.getString(R.string.notification_category_newepisode_name)
            val notificationChannelDescription =
                resources.getString(R.string.notification_category_newepisode_description)
            val notificationChannel = NotificationChannel(
                notificationChannelId,
                notificationChannelName,
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.description = notificationChannelDescription
            return notificationChannel
    }

    /**
     * Chooses a layout by list size. With one episode, the title is the episode title, the text is
     * formatted from the show and episode titles, and a tap opens the post. Otherwise, for example
     * with unseenCount 12 and 3 episodes, the title is formatted with "12", the text joins the
     * three episodes' third components with ", ", and a tap opens the notifications screen.
     */
    private fun createNotificationBuilder(unseenCount: Long, episodes: List<Episode>): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(service, notificationChannelId)

        builder.setSmallIcon(R.drawable.telmezo_solid_24)
            .setColor(ContextCompat.getColor(service, R.color.md_grey_900))

        // Generate notification title and description
        if (episodes.size == 1) {
            val episode = episodes[0]
            // An episode without a show yields an empty show title in the text.
            val showTitle = episode.show?.title ?: ""
            val fullTitle = episode.title
            val notificationTitle =
                resources.getString(R.string.notification_newepisode_post, showTitle, episode.title)

            // The timestamp is the publish date; a null publishedAtDate throws here.
            builder.setContentTitle(fullTitle).setContentText(notificationTitle)
                .setWhen(episode.publishedAtDate!!.time).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setContentIntent(createOpenPostIntent(episode))
        } else {
            val notificationTitle = resources.getString(
                R.string.new_episode_post_notification_title_multiple_format,
                NumberFormat.getInstance().format(unseenCount)
            )
            val episodesList = ArrayList<String?>()
            for (episode in episodes) episodesList.add(episode.component3())

            val notificationDescription =
                StringUtil.implode(episodesList, ", ")

            builder.setContentTitle(notificationTitle).setContentText(notificationDescription)
                .setWhen(Date().time).setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setContentIntent(createOpenNotificationsIntent())

            // Show last episodes heading
            val bigPictureStyle = NotificationCompat.InboxStyle()
            // The inbox style adds one line per episode, at most ten from updateNotification.
            bigPictureStyle.setBigContentTitle(notificationTitle)
            for (episode in episodes) bigPictureStyle.addLine(episode.component3())
            builder.setStyle(bigPictureStyle)
        }


        return builder
    }

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT, so a later PendingIntent matching this intent
     * replaces its extras rather than creating a second one.
     */
    private fun createOpenPostIntent(episode: Episode): PendingIntent {
        val intent = IntentBuilder(service).deeplinkPost(episode)

        return PendingIntent.getActivity(
            service, /* Request code */
            0,
            intent,
            (PendingIntent.FLAG_UPDATE_CURRENT
                    or PendingIntent.FLAG_IMMUTABLE)
        )
    }

    /**
     * Uses the same request code and flags as createOpenPostIntent but with a different deeplink
     * intent.
     */
    private fun createOpenNotificationsIntent(): PendingIntent {
        val intent = IntentBuilder(service).deeplinkNotificationsScreen()

        return PendingIntent.getActivity(
            service, /* Request code */
            0,
            intent,
            (PendingIntent.FLAG_UPDATE_CURRENT
                    or PendingIntent.FLAG_IMMUTABLE)
        )
    }

    /**
     * A zero count skips the second query. Otherwise up to 10 unseen notifications are loaded and
     * those without an episode are dropped. For example, a count of 15 with 2 of the 10 lacking
     * episodes gives Pair(15, 8 episodes), which is titled with 15.
     */
    private fun updateNotification() {
        // Disposing the previous load keeps a slower, older result from overwriting a newer one.
        loadingDisposable.clear()

        val userId = userManager.loggedUserId
        loadingDisposable.add(
            notificationsRepository.getUnseenCount(userId, NOTIFICATION_TYPE)
                .flatMap { unseenCount ->
                    if (unseenCount == 0) {
                        Observable.just(Pair<Int, List<Episode>>(0, ArrayList<Episode>(0)))
                    } else {
                        notificationsRepository.getUnseenNotifications(
                            userId,
                            NOTIFICATION_TYPE,
                            10
                        ).map { notifications ->
                            val list = ArrayList<Episode>()
                            for (notification in notifications) {
                                val notificationEpisode = notification.episode
                                if (notificationEpisode != null) list.add(notificationEpisode)
                            }
                            list
                        }.map { episodes ->
                            Pair<Int, List<Episode>>(
                                unseenCount,
                                episodes
                            )
                        }
                    }
                }
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(object : DefaultObserver<Pair<Int, List<Episode>>>() {
                    override fun _onNext(results: Pair<Int, List<Episode>>) {
                        // This also hides the notification when the count is nonzero but none of
                        // the loaded notifications carries an episode.
                        if (results.second!!.isEmpty()) {
                            hide()
                        } else {
                            val notificationBuilder = createNotificationBuilder(
                                results.first!!.toLong(),
                                results.second!!
                            )
                            // The notification image is taken from the first episode.
                            show(notificationBuilder, results.second!!.get(0).imageOriginalUrl)
                        }
                    }
                })
        )
    }

    /**
     * The notification is hidden at once; marking completes later and asynchronously.
     */
    private fun hideNotification(read: Boolean) {
        hide()
        markNotifications(read)
    }

    /**
     * Unseen NEW_POST notifications are queried again at call time, with no limit argument, so the
     * mark covers whatever is unseen then.
     */
    private fun markNotifications(read: Boolean) {
        disposables.add(
            notificationsRepository.getUnseenNotifications(userManager.loggedUserId, NOTIFICATION_TYPE)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe { unseenNotifications ->
                    if (read) {
                        notificationsManager.markAsRead(unseenNotifications)
                    } else {
                        notificationsManager.markAsSeen(unseenNotifications)
                    }
                }
        )
    }

    companion object {
        /**
         * Limits every query in this module to new-post notifications.
         */
        private val NOTIFICATION_TYPE: Array<Notification.Type> = arrayOf(Notification.Type.NEW_POST)
    }
}

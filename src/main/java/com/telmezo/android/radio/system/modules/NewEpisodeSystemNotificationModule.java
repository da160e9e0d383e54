/*
 * Keeps one system notification in step with the user's unseen NEW_EPISODE notifications. Bus
 * events that carry such a notification trigger a reload on the io scheduler of the unseen count
 * and of up to 10 unseen notifications. The result is then shown on the main thread as a
 * single-episode notification, as an inbox summary, or hidden when there are none. The play and
 * listen-later buttons send intents back to the service, which onIntent handles and then marks the
 * notifications read. A dismissal marks them seen instead. Two disposables, the event subscription
 * and the latest load, live until onDestroy.
 */
package com.telmezo.android.radio.system.modules;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.IntentBuilder;
import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.actions.CollectionActionEvent;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.android.radio.events.actions.UserActionPlayEvent;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NotificationStateChangeEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Notification;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.Pair;
import com.telmezo.data.util.StringUtil;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

/**
 * A system notification module displaying a push notification whenever a new episode is posted to one of the  show
 * we've subscribed to.
 *
 */
public class NewEpisodeSystemNotificationModule extends SimpleSystemNotificationModule
{
    // region Properties
    /**
     * The filtered type of notifications we listen for
     */
    private static final Notification.Type[] NOTIFICATION_TYPE = {
        Notification.Type.NEW_EPISODE,
    };

    /**
     * The event bus
     */
    @Inject
    EventBus _bus;

    /**
     * The image loader
     */
    @Inject
    ImageLoader _imageLoader;

    /**
     * The episode bookmarking manager
     */
    @Inject
    BookmarkedEpisodesManager _listenLaterManager;

    /**
     * The playback manager
     */
    @Inject
    PlaybackManager _playbackManager;

    @Inject
    PreferencesManager _preferences;

    /**
     * The notifications repository
     */
    @Inject
    NotificationsRepository _notificationsRepository;

    /**
     * The notifications manager
     */
    @Inject
    NotificationsManager _notificationsManager;

    /**
     * The user manager
     */
    @Inject
    UserManager _userManager;

    /**
     * The internal subscription to events
     */
    private Disposable _subscription;

    /**
     * The loading subscription to background tasks
     */
    private Disposable _loadingSubscription;
    // endregion

    // region Constructors
    /**
     * Build a new instance.
     *
     * @param service
     * @param channelId
     * @param notificationId
     * @param imageLoader
     */
    public NewEpisodeSystemNotificationModule(final SystemNotificationsService service, final String channelId, final int notificationId, final ImageLoader imageLoader)
    {
        // Passes a single notification id rather than a range, and the show and hide calls below
        // take no id.
        super(service, channelId, notificationId, imageLoader, R.drawable.player_mini_placeholder_48dp);
    }
    // endregion

    // region System service component lifecycle methods
    @Override
    public void onCreate()
    {
        // Injection has to come before the subscription because _bus, and every manager the
        // handlers use, are set only by the injector.
        super.onCreate();

        // Inject dependencies
        Application.injector().inject(this);

        // Handle new notifications
        this._subscription = _bus
            .queue(EventQueues.NOTIFICATION_STATE_CHANGE)
            .filter(event -> {
                // An event passes only if at least one of its notifications is NEW_EPISODE, so an
                // empty list is dropped.
                for (Notification notification : event.getNotifications()) {
                    if (notification.getNotificationType() == Notification.Type.NEW_EPISODE) {
                        return true;
                    }
                }
                return false;
            })
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleNewNotifications());
    }

    /**
     * Acts only on the two action strings that _createPlayIntent and _createListenLaterIntent set.
     * A null intent gives the action "", which matches neither branch. Each branch also does
     * nothing if the serialized "episode" extra is missing.
     */
    @Override
    public void onIntent(final Intent intent, final int flags, final int startId)
    {
        super.onIntent(intent, flags, startId);

        // Get intent data
        final String action = intent != null ? intent.getAction() : "";
        final Episode episode = intent != null ? (Episode) intent.getSerializableExtra("episode") : null;

        // Handle intent
        if ("com.telmezo.android.NewEpisodeNotificationModule.ACTION_PLAY".equals(action))
        {
            if (episode != null)
            {
                // The play event is published on the bus before playback starts, tagged as coming
                // from a system notification.
                _bus.publish(ApplicationEventQueues.USER_ACTION_PLAY, UserActionPlayEvent.create(UserActionPlayEvent.Resource.EPISODE, UserActionFrom.SYSTEM_NOTIFICATION));

                // The episode is loaded before play is called, so play starts this episode.
                _playbackManager.load(episode);
                _playbackManager.play();

                // Passing true marks every unseen NEW_EPISODE notification as read, not only the
                // one for this episode.
                this._hideNotification(true);
            }
        }
        else if ("com.telmezo.android.NewEpisodeNotificationModule.ACTION_LISTEN_LATER".equals(action))
        {
            if (episode != null)
            {
                // The episode is bookmarked first, and then a collection-add event for the
                // bookmarked-episodes collection is published, tagged as coming from a system
                // notification.
                _listenLaterManager.bookmarkEpisode(episode);
                _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.BOOKMARKED_EPISODES, UserActionFrom.SYSTEM_NOTIFICATION));
                this._hideNotification(true);
            }
        }
    }

    /**
     * A swipe-away only marks the unseen notifications as seen, whereas the action buttons mark
     * them as read.
     */
    @Override
    public void onDismiss()
    {
        this._markNotifications(false);
    }

    /**
     * Both the event subscription and any load still running are disposed before the superclass is
     * torn down, so a late load result cannot call show on a destroyed module.
     */
    @Override
    public void onDestroy()
    {
        // Unsubscribe from subscriptions
        if (this._subscription != null) {
            this._subscription.dispose();
            this._subscription = null;
        }

        if (this._loadingSubscription != null) {
            this._loadingSubscription.dispose();
            this._loadingSubscription = null;
        }

        super.onDestroy();
    }
    // endregion

    // region Methods
    /**
     * Return the notification channel of the module
     *
     * @return
     */
    @TargetApi(26)
    @Override
    protected NotificationChannel getNotificationChannel()
    {
        // Safely get channel id
        String channelId = this.getNotificationChannelId();

        // Get user visible name
        CharSequence name = getResources().getString(R.string.notification_category_newepisode_name);
        // Uses the same channel shape as the other modules: the id from getNotificationChannelId,
        // low importance, and strings specific to new episodes.
        String description = getResources().getString(R.string.notification_category_newepisode_description);

        // Create channel with low importance
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);

        // Set additional info
        channel.setDescription(description);

        return channel;
    }
    // endregion

    // region Subroutines
    private NotificationCompat.Builder _createNotificationBuilder(final long unreadNotifications, final List<Episode> episodes)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getService(), this.getNotificationChannelId());
        Resources resources = this.getResources();

        builder
            .setSmallIcon(R.drawable.telmezo_solid_24)
            .setColor(ContextCompat.getColor(this.getService(), R.color.md_grey_900));

        // The branch depends on how many episodes were loaded, not on the unread count. One
        // episode gives a detailed notification with actions. Otherwise a summary is built, with
        // its title from the count and its lines from the episodes, of which at most 10 are
        // loaded.
        if (episodes.size() == 1)
        {
            Episode episode = episodes.get(0);
            // A missing show gives an empty show title rather than a failure inside the format
            // call.
            String showTitle = episode.getShow() != null ? episode.getShow().getTitle() : "";

            String title = resources.getString(episode.isLive() ? R.string.new_episode_notification_title_live_format : R.string.new_episode_notification_title_podcast_format, showTitle);
            String message = episode.getTitle();

            builder
                .addAction(R.drawable.media_play_dark_18dp, resources.getString(R.string.action_play), this._createPlayIntent(episode));

            // The listen-later button is left off for non-stop live episodes, so those get only
            // the play action.
            if (!episode.isNonStopLive()) {
                builder.addAction(R.drawable.bookmark_dark_18dp, resources.getString(R.string.notification_action_listen_later), this._createListenLaterIntent(episode));
            }

            // Live episodes get high priority and the call category, while others get default
            // priority and the recommendation category. The timestamp is the episode's publish
            // date.
            builder
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(episode.getPublishedAtDate().getTime())
                .setPriority(episode.isLive() ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT)
                .setCategory(episode.isLive() ? NotificationCompat.CATEGORY_CALL : NotificationCompat.CATEGORY_RECOMMENDATION)
                .setContentIntent(this._createOpenShowIntent(episode.getShowId()));
        }
        else
        {
            // The count is formatted for the current locale. For example, 1234 unseen gives
            // "1,234" in an English locale, even though only up to 10 titles are listed.
            String unreadNotificationsStr = NumberFormat.getInstance().format(unreadNotifications);
            String title = resources.getString(R.string.new_episode_notification_title_multiple_format, unreadNotificationsStr);
            List<String> episodesTitle = new ArrayList<>();
            for (Episode episode : episodes) {
                episodesTitle.add(episode.getTitle());
            }
            // The collapsed text joins the titles with ", ", for example "A, B, C" for three
            // episodes.
            String message = StringUtil.implode(episodesTitle, ", ");

            // A group has no single publish date, so the current time is used, and a tap opens the
            // notifications screen instead of a show.
            builder
                .setContentTitle(title)
                .setContentText(message)
                .setWhen((new Date()).getTime())
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setContentIntent(this._createOpenNotificationsIntent());

            // The expanded inbox view lists each loaded title on its own line under the same title
            // as the collapsed view.
            NotificationCompat.InboxStyle messageStyle = new NotificationCompat.InboxStyle();
            messageStyle.setBigContentTitle(title);
            for (Episode episode : episodes) {
                messageStyle.addLine(episode.getTitle());
            }
            builder.setStyle(messageStyle);
        }

        return builder;
    }

    private PendingIntent _createListenLaterIntent(Episode episode)
    {
        // This is an explicit intent to the service class, with the episode carried as a
        // serializable extra. Its action string differs from the play intent's, so the two
        // PendingIntents stay distinct even though both use request code 0. With
        // FLAG_UPDATE_CURRENT, a later episode replaces the extras of an earlier one.
        final Intent intent = (new Intent("com.telmezo.android.NewEpisodeNotificationModule.ACTION_LISTEN_LATER", null, this.getService(), this.getServiceClass())).putExtra("episode", episode);

        return PendingIntent.getService(this.getService(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent _createPlayIntent(Episode episode)
    {
        final Intent intent = (new Intent("com.telmezo.android.NewEpisodeNotificationModule.ACTION_PLAY", null, this.getService(), this.getServiceClass())).putExtra("episode", episode);

        return PendingIntent.getService(this.getService(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The show id comes from episode.getShowId() and goes straight into IntentBuilder's show
     * deeplink, so a tap opens that show.
     */
    private PendingIntent _createOpenShowIntent(Integer showId)
    {
        final Intent intent = (new IntentBuilder(this.getService())).deeplinkShow(showId);

        return PendingIntent.getActivity(this.getService(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private PendingIntent _createOpenNotificationsIntent()
    {
        final Intent intent = (new IntentBuilder(this.getService())).deeplinkNotificationsScreen();

        return PendingIntent.getActivity(this.getService(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Any load still running is disposed first, so when events arrive quickly only the newest
     * result reaches show or hide.
     */
    private void _updateNotification()
    {
        if (this._loadingSubscription != null) {
            this._loadingSubscription.dispose();
            this._loadingSubscription = null;
        }

        // The user id is read once, so the count query and the list query both use the same user.
        final int ownerId = this._userManager.getLoggedUserId();

        this._loadingSubscription = this._notificationsRepository
            .getUnseenCount(ownerId, NOTIFICATION_TYPE)
            .flatMap(new Function<Integer, ObservableSource<Pair<Integer, List<Episode>>>>() {
                public ObservableSource<Pair<Integer, List<Episode>>> apply(final Integer unreadNotifications)
                {
                    // A count of zero skips the second query and sends an empty list downstream,
                    // which leads to hide().
                    if (unreadNotifications == 0) {
                        return Observable.just(new Pair<>(0, new ArrayList<>(0)));
                    }

                    // Note: we load up to 10 notifications, but a number > 1 only matters if unreadNotifications
                    // is bigger than 1 (otherwise we show the title of the single notification)
                    return _notificationsRepository.getUnseenNotifications(ownerId, NOTIFICATION_TYPE, 10)
                        .map(new Function<List<Notification>, List<Episode>>() {
                            // Turns each notification into its episode, keeping their order, so
                            // the first element supplies the image URL and the single-episode
                            // details.
                            public List<Episode> apply(List<Notification> notifications) {
                                return FunctionalUtil.map(notifications, new FunctionalUtil.ObjectMapper<Notification, Episode>() {
                                    @Override
                                    public Episode getValue(Notification notification)
                                    {
                                        return notification.getEpisode();
                                    }
                                });
                            }
                        })
                        .map(episodes -> new Pair<>(unreadNotifications, episodes));
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new DefaultObserver<Pair<Integer, List<Episode>>>() {
                @Override
                protected void _onNext(Pair<Integer, List<Episode>> args)
                {
                    // An empty list hides the notification. This happens when the count is zero,
                    // and also when the count is positive but the list query returns nothing.
                    // Otherwise, for example with a count of 3 and episodes A, B and C, a summary
                    // is shown with A's original image URL.
                    if (args.second.size() == 0) {
                        hide();
                    }
                    else {
                        show(_createNotificationBuilder(args.first, args.second), args.second.get(0).getImageOriginalUrl());
                    }
                }
            });
    }

    /**
     * The notification is removed first, and then the unseen notifications are marked
     * asynchronously.
     */
    private void _hideNotification(boolean markAsRead)
    {
        this.hide();
        this._markNotifications(markAsRead);
    }

    /**
     * Loads the logged-in user's unseen NEW_EPISODE notifications on the io scheduler, with no
     * limit of 10 here. On the main thread it then marks them read when markAsRead is true, or
     * only seen when it is false.
     */
    private void _markNotifications(boolean markAsRead)
    {
        this._notificationsRepository
            .getUnseenNotifications(_userManager.getLoggedUserId(), NOTIFICATION_TYPE)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<List<Notification>>() {
                @Override
                protected void _accept(List<Notification> notifications)
                {
                    if (markAsRead) {
                        _notificationsManager.markAsRead(notifications);
                    }
                    else {
                        _notificationsManager.markAsSeen(notifications);
                    }
                }
            });
    }
    // endregion

    // region Inner classes
    private class HandleNewNotifications extends DefaultConsumer<NotificationStateChangeEvent>
    {
        /**
         * The event's contents are not read. Any event that passes the NEW_EPISODE filter triggers
         * a full reload from the repository.
         */
        @Override
        protected void _accept(NotificationStateChangeEvent event)
        {
            _updateNotification();
        }
    }
    // endregion
}

package com.telmezo.data.notifications;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.ApplicationStartedEvent;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.BackgroundFetchEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.NotificationStateChangeEvent;
import com.telmezo.data.events.NotificationUnreadChangeEvent;
import com.telmezo.data.events.NotificationsUpdatedEvent;
import com.telmezo.data.events.PushNotificationReceivedEvent;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.NewEpisodeMessage;
import com.telmezo.data.models.Notification;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.jobs.NotificationsApplyRemote;
import com.telmezo.data.notifications.jobs.NotificationsMarkAsRead;
import com.telmezo.data.parsers.NotificationJsonParser;
import com.telmezo.data.queues.JobFactory;
import com.telmezo.data.queues.Queue;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.FunctionalUtil;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notifications manager
 */
public class NotificationsManager
{
    private static final Logger LOGGER = LoggerFactory.getLogger(NotificationsManager.class);

    /**
     * 0 means no episode chat is displayed.
     */
    private int currentlyDisplayedEpisodeIDChat = 0;

    private final EventBus _bus;
    private final NotificationsRepository _repository;
    private final UserManager _userManager;
    private final PreferencesManager _preferences;
    private final QueuesManager _queues;
    private final Queue _queue;
    private final NotificationsFavoriteShowRepository _favoritesRepository;

    /**
     * Written only on the main thread by _updateUnreadCount.
     */
    private int _unreadCount;

    /**
     * Looks up the user's followed show by id. It may emit nothing, in which case the episode's
     * own show is used.
     */
    public interface NotificationsFavoriteShowRepository {

        Observable<Show> getFavoriteShow(int userId, int showId);
    }

    /**
     * Constructor.
     */
    public NotificationsManager(EventBus bus,
                                NotificationsRepository repository,
                                UserManager userManager, QueuesManager queues, PreferencesManager preferences, NotificationsFavoriteShowRepository favoritesRepository) {
        _bus = bus;
        _repository = repository;
        _userManager = userManager;
        _queues = queues;
        _preferences = preferences;
        _favoritesRepository = favoritesRepository;

        _queue = new Queue.Builder("notifications")
            .backgroundActive(true)
            .factory(new JobFactory() {
                @Override
                public Job create(String queue, User user, ApiToken apiToken, JSONObject payload) {

                    if ("apply_remote".equals(queue)) {
                        return NotificationsApplyRemote.fromPayload(user, apiToken, payload, _bus, repository, preferences);
                    }

                    if ("mark_as_read".equals(queue)) {
                        return NotificationsMarkAsRead.fromPayload(user, apiToken, payload, repository);
                    }

                    return null;
                }
            }).build();

        // Registered before the bus subscriptions below, whose handlers can add jobs to this
        // queue.
        queues.registerQueue(_queue);

        // Subscribe to bus queues
        _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleAuthStatusChange());

        _bus.queue(EventQueues.NOTIFICATIONS_UPDATED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleNotificationsUpdated());

        _bus.queue(EventQueues.PUSH_NOTIFICATION_RECEIVE)
            .subscribeOn(RxSchedulers.mainThread())
            .subscribe(new HandlePushNotification());

        _bus.queue(EventQueues.BACKGROUND_FETCH)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleBackgroundFetch());

        _bus.queue(EventQueues.APPLICATION_STARTED)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new HandleApplicationStarted());
    }
    
    public void setCurrentlyDisplayedEpisodeChat(Episode currentlyDisplayedEpisodeChat) {
        // A null episode resets the value to 0.
        this.currentlyDisplayedEpisodeIDChat = currentlyDisplayedEpisodeChat != null ? currentlyDisplayedEpisodeChat.getEpisodeId() : 0;
    }

    /**
     * Start notifications syncing.
     */
    public void sync(boolean resetAll) {

        // Does nothing while logged out.
        if (!_userManager.isUserLogged()) {
            return;
        }

        LOGGER.debug("Sync notifications (full: " + resetAll + ")");

        // The user and token are captured now, when the job is queued.
        _queues.addJob(_queue, new NotificationsApplyRemote(
            _userManager.getLoggedUser(),
            _userManager.getApiToken(),
            _bus,
            _repository,
            _preferences,
            resetAll
        ));
    }

    public void markAsRead(Notification notification) {
        _markAsRead(Collections.singletonList(notification));
    }

    /**
     * A null list reaches _markAsRead as null, which marks every unread notification, the same as
     * markAllAsRead.
     */
    public void markAsRead(List notifications) {
        _markAsRead(notifications);
    }

    public void markAllAsRead() {
        _markAsRead(null);
    }

    public int getUnreadCount() {
        return _unreadCount;
    }

    public void syncIfNeeded() {
        long lastSyncNotifications = _preferences.getLastSyncNotifications();

        // Sync at most once a day
        if (new Date().getTime() - lastSyncNotifications < 86400000L) {
            return;
        }

        sync(false);
    }

    /**
     * Logged out gives 0. The count is stored and published on the main thread every time, even if
     * it did not change.
     */
    private void _updateUnreadCount() {
        Observable<Integer> code;

        if (_userManager.isUserLogged()) {
            code = _repository.getUnreadCount(_userManager.getLoggedUserId());
        }
        else {
            code = Observable.just(0);
        }

        code.subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultConsumer<Integer>()
            {
                protected void _accept(Integer count) {
                    _unreadCount = count;

                    _bus.publish(EventQueues.NOTIFICATION_UNREAD_CHANGE, NotificationUnreadChangeEvent.create(count));
                }
            });
    }

    /**
     * A null list means every unread notification of all supported types. An empty list, or an
     * empty repository result, is filtered out and does nothing. The order is database first, then
     * local objects, event, remote job, and finally the unread count.
     */
    private void _markAsRead(List notifications) {

        if (!_userManager.isUserLogged()) {
            return;
        }

        User user = _userManager.getLoggedUser();
        ApiToken token = _userManager.getApiToken();
        // Taken once so the database update, the local instances and the queued remote job all
        // carry the same timestamp.
        final String readAt = FormatUtil.formatISODateTimeUTC(new Date());
        Observable<List<Notification>> retrieveNotifications;

        if (notifications == null) {
            retrieveNotifications = _repository.getUnreadNotifications(user.getUserId(), NotificationsRepository.ALL_SUPPORTED_TYPES);
        }
        else {
            retrieveNotifications = Observable.just(notifications);
        }

        retrieveNotifications
            .filter(new Predicate<List<Notification>>() {
                @Override
                public boolean test(List<Notification> notifications) throws Exception {
                    // Filter out if we're going to mark 0 notifications as read
                    return notifications.size() > 0;
                }
            })
            .flatMap(new Function<List<Notification>, Observable<List<Notification>>>() {
                @Override
                public Observable<List<Notification>> apply(final List<Notification> notifications) throws Exception {
                    // The Boolean result is dropped in favour of the original list. If the
                    // database call emits nothing, nothing reaches the observer below: no event,
                    // no remote job and no count refresh.
                    return _repository.markAsReadDatabase(user.getUserId(), notifications)
                                      .map(new Function<Boolean, List<Notification>>() {
                                          public List<Notification> apply(Boolean unused) throws Exception {
                                              return notifications;
                                          }
                                      });
                }
            })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(new DefaultObserver<List<Notification>>()
        {
            protected void _onNext(List<Notification> eventData) {
                // Update the local instances
                for (Notification notification : eventData) {
                    // This changes the caller's Notification objects, or the repository's when
                    // marking all.
                    notification.setReadAt(readAt);
                }

                // Publish an event on the bus
                _bus.publish(EventQueues.NOTIFICATION_STATE_CHANGE, NotificationStateChangeEvent.updated(eventData));

                // Push the job on the remote queue (API)
                int[] data = FunctionalUtil.mapToArray(eventData, new FunctionalUtil.IntMapper<Notification>() {
                    @Override
                    public Integer getValue(Notification item) {
                        return item.getRemoteId();
                    }
                });

                // No remote job is queued for an empty id array.
                if (data.length > 0) {

                    _queues.addJob(_queue, new NotificationsMarkAsRead(user, token, _repository, readAt, data));
                }

                // Update the unread count
                _updateUnreadCount();
            }
        });
    }

    /**
     * The list must not be null, because Observable.just rejects null. An empty list does nothing.
     * Unlike markAsRead, nothing is sent to the backend.
     */
    public void markAsSeen(List notifications) {

        if (!this._userManager.isUserLogged()) { return; }

        final User user = this._userManager.getLoggedUser();
        final String seenAt = FormatUtil.formatISODateTimeUTC(new Date());

        Observable.<List<Notification>>just(notifications).filter(new Predicate<List<Notification>>() {
            @Override
            public boolean test(List<Notification> notifications) throws Exception {
                // Filter out if we're going to mark 0 notifications as seen
                return notifications.size() > 0;
            }
        }).flatMap(new Function<List<Notification>, Observable<List<Notification>>>() {
            @Override
            public Observable<List<Notification>> apply(final List<Notification> notifications) throws Exception {
                return NotificationsManager.this._repository
                        .markAsSeen(user.getUserId(), notifications)
                        .map(new Function<Boolean, List<Notification>>() {
                            @Override
                            public List<Notification> apply(Boolean val) throws Exception {
                                return notifications;
                            }
                        });
            }
        }).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultObserver<List<Notification>> () {
                    protected void _onNext(List<Notification> notifications) {
                        // Update the local instances
                        for (Notification notification : notifications) {
                            notification.setSeenAt(seenAt);
                        }

                        // Publish an event on the bus
                        _bus.publish(EventQueues.NOTIFICATION_STATE_CHANGE, NotificationStateChangeEvent.updated(notifications));

                        // The seen status is kept locally only, no backend call here
                    }
                });
    }

    /**
     * On LOGOUT the user is no longer logged in, so the count refresh publishes 0.
     */
    private class HandleAuthStatusChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {

            switch (event.getState()) {
                // When the user logs in, we want to update the unread count
                // and sync notifications
                case AUTH_SUCCESS: {
                    _updateUnreadCount();
                    sync(false);
                    break;
                }
                // When the user logs out, we want to update the unread count to 0
                case LOGOUT: {
                    _updateUnreadCount();
                    break;
                }
            }
        }
    }

    private class HandleNotificationsUpdated extends DefaultConsumer<NotificationsUpdatedEvent> {
        @Override
        protected void _accept(NotificationsUpdatedEvent event) {
            _updateUnreadCount();
        }
    }

    /**
     * One event can carry several push notifications. Each one is checked against every action.
     */
    private class HandlePushNotification extends DefaultConsumer<PushNotificationReceivedEvent> {
        @Override
        protected void _accept(PushNotificationReceivedEvent event) {
            // Handle each received push notification according to its action
            for (PushNotification pushNotification : event.getNotifications()) {
                // Sync notifications
                if (pushNotification.getAction().equals(PushNotification.Action.SYNC) && ObjectUtil.safeEquals(pushNotification.getWhatFromData(), "notifications")) {
                    sync(false);
                }

                // NEW FAVORITE EPISODE
                if (pushNotification.getAction().equals(PushNotification.Action.NEW_FAVORITE_EPISODE)) {
                    // TODO: Check if we're already displaying this episode

                    Episode episode = pushNotification.getEpisodeFromData();
                    if (episode != null) newEpisodeNotification(episode);
                }

                // NEW FAVORITE POST
                if (pushNotification.getAction().equals(PushNotification.Action.NEW_FAVORITE_POST)) {
                    // TODO: Check if we're already displaying this post
                    Episode post = pushNotification.getEpisodeFromData();
                    if (post != null) newEpisodeNotification(post);
                }

                // NEW_EPISODE_MESSAGE
                if (pushNotification.getAction().equals(PushNotification.Action.NEW_EPISODE_MESSAGE)) {
                    NewEpisodeMessage newEpisodeMessage = pushNotification.getNewEpisodeMessageFromData();

                    // Skip messages for the chat being displayed and messages written by the logged user
                    if (newEpisodeMessage != null && newEpisodeMessage.getEpisodeId() != currentlyDisplayedEpisodeIDChat && newEpisodeMessage.getMessageAuthorId() != _userManager.getLoggedUserId()) {
                        newEpisodeMessageNotification(newEpisodeMessage);
                    }
                }
            }
        }
    };

    private class HandleBackgroundFetch extends DefaultConsumer<BackgroundFetchEvent> {
        @Override
        protected void _accept(BackgroundFetchEvent event) {
            // Limited to one sync per 24 hours by syncIfNeeded.
            syncIfNeeded();
        }
    }

    private class HandleApplicationStarted extends DefaultConsumer<ApplicationStartedEvent> {
        @Override
        protected void _accept(ApplicationStartedEvent event) {
            // Update the unread count, in case the user is logged in
            _updateUnreadCount();

            // If the repository has structural changes, force a full sync
            if (_repository.hasStructuralChanges()) {
                sync(true);
            }
        }
    }

    private void newEpisodeMessageNotification(final NewEpisodeMessage newEpisodeMessage) {

        // Read once so the unseen query, the insert and the update all use the same user.
        final int loggedUserId = this._userManager.getLoggedUserId();
        final String receivedAt = FormatUtil.formatISODateTimeUTC(new Date());

        this._repository.getUnseenNotifications(loggedUserId, new Notification.Type[]{
                Notification.Type.NEW_EPISODE_MESSAGE })
                .defaultIfEmpty(Collections.<Notification>emptyList())
                .map(new Function<List<Notification>, Notification>() {
                    @Override
                    public Notification apply(List<Notification> notifications) throws Exception {

                        Notification result = new Notification(Notification.Type.NEW_EPISODE_MESSAGE);

                        // This default local id is replaced with the grouped notification's id
                        // when the loop below finds a match.
                        result.setLocalId(NotificationJsonParser.generateLocalIdFromNewEpisodeMessage(newEpisodeMessage));
                        result.setCreatedAt(receivedAt);
                        result.setSeenAt(null);
                        result.setNewEpisodeMessage(newEpisodeMessage);

                        for (Notification notification : notifications) {
                            // If an unseen notification for the same episode was created
                            // less than 24 hours ago, group the message with it: mark the
                            // text as grouped and reuse its local id, so the existing
                            // notification gets updated instead of adding a new one
                            try {
                                // A notification without a message, or with a date that cannot be
                                // read, throws here. The catch below logs it and moves on to the
                                // next notification, so one bad row does not stop grouping.
                                if (notification.getNewEpisodeMessage().getEpisodeId() != newEpisodeMessage.getEpisodeId())
                                {
                                    // Messages of a different episode are not grouped
                                }
                                else {
                                    // The difference is truncated to whole hours. For example,
                                    // 23h59m gives 23 and the message is grouped, while exactly
                                    // 24h gives 24 and it is not. If the existing notification's
                                    // date is later than now, the difference is negative and still
                                    // counts as under 24.
                                    long diff = result.getCreatedAtDate().getTime() - notification.getCreatedAtDate().getTime();
                                    long hours = TimeUnit.MILLISECONDS.toHours(diff);

                                    if (hours < 24) {
                                        // This changes the caller's NewEpisodeMessage, which
                                        // result already holds. Break keeps the first match in the
                                        // order the repository returns.
                                        newEpisodeMessage.setGroupedMessageText(true);

                                        result.setLocalId(notification.getLocalId());
                                        break;
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                LOGGER.error("NewEpisodeMessage Notification: " + e.getMessage());
                            }
                        }

                        return result;
                    }
                })
                .flatMap(new Function<Notification, Observable<NotificationStateChangeEvent>>() {
                    @Override
                    public Observable<NotificationStateChangeEvent> apply(final Notification notification) throws Exception {

                        return _repository.insertIntoDatabase(loggedUserId, notification)
                                .map(new Function<Notification, NotificationStateChangeEvent>() {
                                    @Override
                                    public NotificationStateChangeEvent apply(Notification notification) throws Exception {
                                        return NotificationStateChangeEvent.added(notification);
                                    }
                                })
                                .switchIfEmpty(_repository.updateIntoDatabase(loggedUserId, notification)
                                        .map(new Function<Notification, NotificationStateChangeEvent>() {
                                            public NotificationStateChangeEvent apply(Notification notification) throws Exception {
                                                return NotificationStateChangeEvent.updated(notification);
                                            }
                                        })
                                );
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultConsumer<NotificationStateChangeEvent>() {
                    @Override
                    protected void _accept(NotificationStateChangeEvent event) {
                        // Publish the added or updated notification on the bus
                        _bus.publish(EventQueues.NOTIFICATION_STATE_CHANGE, event);

                        // Push an event that will be used to signal all notifications
                        // has been updated due to one or more notifications added or
                        // updated
                        _bus.publish(EventQueues.NOTIFICATIONS_UPDATED, NotificationsUpdatedEvent.create());
                    }
                });
    }

    private void newEpisodeNotification(final Episode episode) {

        // Without a favorites repository, new episode and post pushes produce no notification.
        if(this._favoritesRepository ==null) return;

        final int loggedUserId = this._userManager.getLoggedUserId();
        this._favoritesRepository
                .getFavoriteShow(loggedUserId, episode.getShowId())
                .defaultIfEmpty(episode.getShow()) // we need this check in case we arent following this show (full object is passed on with episode)
                .map(new Function<Show, Episode>(){
                    @Override
                    public Episode apply(Show show) throws Exception {
                        episode.setShow(show);
                        return episode;
                    }
                })
                .map(new Function<Episode, Notification>() {
                    @Override
                    public Notification apply(Episode episode) throws Exception {
                        final String now = FormatUtil.formatISODateTimeUTC(new Date());
                        // The notification stays unseen only if the global new-episode preference
                        // is on and the show has notifications enabled. Otherwise it is stored as
                        // already seen.
                        final boolean isFollowingShow = _preferences.isNewEpisodeNotificationEnabled() && episode.getShow() != null && episode.getShow().getNotificationsEnabled();
                        // RECORDED episodes become NEW_EPISODE. Every other episode type becomes
                        // NEW_POST.
                        final Notification.Type notificationType = episode.getType()== Episode.Type.RECORDED ? Notification.Type.NEW_EPISODE : Notification.Type.NEW_POST;
                        final Notification notification = new Notification(notificationType);

                        notification.setLocalId(NotificationJsonParser.generateLocalIdFromNewEpisode(episode));
                        // The publish time is preferred so the notification sorts by episode date,
                        // with receipt time as the fallback.
                        notification.setCreatedAt((episode.getPublishedAt() != null) ? episode.getPublishedAt() : now);
                        notification.setSeenAt(isFollowingShow ? null : now);
                        notification.setEpisode(episode);
                        return notification;
                    }
                })
                .flatMap(new Function<Notification, Observable<NotificationStateChangeEvent>>() {
                    @Override
                    public Observable<NotificationStateChangeEvent> apply(final Notification notification) throws Exception {

                        return _repository.insertIntoDatabase(loggedUserId, notification)
                                .map(new Function<Notification, NotificationStateChangeEvent>() {
                                    @Override
                                    public NotificationStateChangeEvent apply(Notification notification) throws Exception {
                                        return NotificationStateChangeEvent.added(notification);
                                    }
                                })
                                .switchIfEmpty(_repository.updateIntoDatabase(loggedUserId, notification)
                                        .map(new Function<Notification, NotificationStateChangeEvent>() {
                                            public NotificationStateChangeEvent apply(Notification notification) throws Exception {
                                                return NotificationStateChangeEvent.updated(notification);
                                            }
                                        })
                                );
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new DefaultConsumer<NotificationStateChangeEvent>() {
                    @Override
                    protected void _accept(NotificationStateChangeEvent event) {
                        // Publish the added or updated notification on the bus
                        _bus.publish(EventQueues.NOTIFICATION_STATE_CHANGE, event);

                        // Push an event that will be used to signal all notifications
                        // has been updated due to one or more notifications added or
                        // updated
                        _bus.publish(EventQueues.NOTIFICATIONS_UPDATED, NotificationsUpdatedEvent.create());
                    }
                });

    }
}

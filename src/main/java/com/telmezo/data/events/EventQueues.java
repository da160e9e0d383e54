/*
 * Central registry of shared, static EventQueue instances, one per kind of app event. Producers
 * post to the same constant that listeners subscribe to, so the queue chosen, not only the payload
 * class, decides who receives an event. The class is abstract and holds only constants, so no
 * instance is made from it.
 */
package com.telmezo.data.events;

import com.telmezo.data.bus.EventQueue;

public abstract class EventQueues {
    /**
     * Blocking and unblocking each get their own queue and event type, so a listener for both must
     * subscribe twice.
     */
    public static final EventQueue<UserBlockStateChangeEvent> USER_BLOCK_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<UserUnblockStateChangeEvent> USER_UNBLOCK_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<LoggedUserUpdatedEvent> LOGGED_USER_UPDATE = new EventQueue<>();
    public static final EventQueue<AuthStateChangeEvent> AUTH_STATUS_CHANGE = new EventQueue<>();
    public static final EventQueue<EditUserStateChangeEvent> EDIT_USER_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<AuthInvalidationEvent> AUTH_INVALIDATION = new EventQueue<>();
    /**
     * Queues typed Object accept any payload, so listeners must check what they receive before
     * casting.
     */
    public static final EventQueue<Object> SOCIAL_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<ShowEpisodesSortingChangeEvent> SHOW_EPISODES_SORTING_CHANGE = new EventQueue<>();
    public static final EventQueue<ShowSupportersClubStateChangeEvent> SHOW_SUPPORTERS_CLUB_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<ShowOwnedStateChangeEvent> SHOW_OWNED_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<CreateShowStateChangeEvent> CREATE_SHOW_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<Object> EDIT_SHOW_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<Object> DELETE_SHOW_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<Object> EDIT_EPISODE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<Object> DELETE_EPISODE_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<ApplicationStartedEvent> APPLICATION_STARTED = new EventQueue<>();
    /**
     * This queue and APP_UPGRADE pass an int to the EventQueue constructor, while the rest use the
     * no-argument form; what that number controls is defined in EventQueue.
     */
    public static final EventQueue<LocalNotificationEvent> LOCAL_NOTIFICATION = new EventQueue<>(2);
    public static final EventQueue<NetworkStateChangeEvent> NETWORK_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<PreferenceChangeEvent> PREFERENCE_CHANGE = new EventQueue<>();
    public static final EventQueue<Object> REMOTE_CONFIG_UPDATED = new EventQueue<>();
    /**
     * Both country queues carry CountryChangeEvent, so contents-country and device-country changes
     * are told apart only by which queue delivered them.
     */
    public static final EventQueue<CountryChangeEvent> LOCALE_CONTENTS_COUNTRY_CHANGE = new EventQueue<>();
    public static final EventQueue<LanguageChangeEvent> LOCALE_CONTENTS_LANGUAGE_CHANGE = new EventQueue<>();
    public static final EventQueue<CountryChangeEvent> LOCALE_DEVICE_COUNTRY_CHANGE = new EventQueue<>();
    /**
     * Receives AppStateChangeEvent, whose becameActive tells listeners when the app leaves
     * INACTIVE.
     */
    public static final EventQueue<AppStateChangeEvent> APP_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<Object> APP_UPGRADE = new EventQueue<>(1);
    public static final EventQueue<NotificationStateChangeEvent> NOTIFICATION_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<NotificationsUpdatedEvent> NOTIFICATIONS_UPDATED = new EventQueue<>();
    public static final EventQueue<NotificationUnreadChangeEvent> NOTIFICATION_UNREAD_CHANGE = new EventQueue<>();
    public static final EventQueue<PushNotificationReceivedEvent> PUSH_NOTIFICATION_RECEIVE = new EventQueue<>();
    public static final EventQueue<BackgroundFetchEvent> BACKGROUND_FETCH = new EventQueue<>();
    public static final EventQueue<CreateDiscussionStateChangeEvent> CREATE_DISCUSSION_STATE_CHANGE = new EventQueue<>();
    public static final EventQueue<AudioLibraryAssetsStateChangeEvent> AUDIO_LIBRARY_ASSETS_STATE_CHANGE = new EventQueue<>();
}

/*
 * Shows local notifications that are triggered by events on the app's own event bus rather than by
 * cloud messages. When the module is created it injects its dependencies and subscribes to the
 * local notification queue, and each event is handled on the main thread. For each event type the
 * handler picks a variation, checks whether the notification should be shown, and looks up a
 * title, a message and a deeplink. It then builds a notification that opens that deeplink when
 * tapped and passes it to the superclass's show. The subscription is held from onCreate until
 * onDestroy, which disposes it.
 */
package com.telmezo.android.radio.system.modules;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.IntentBuilder;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.events.LocalNotificationEvent;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.MathUtil;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A system notification module used for displaying local notification (i.e triggerd locally without cloud messaging)
 *
 */
public class LocalSystemNotificationModule extends RangeSystemNotificationModule
{
    // region Constants
    final protected static Logger LOGGER = LoggerFactory.getLogger(LocalSystemNotificationModule.class);
    // endregion

    // region Properties
    /**
     * The event bus
     */
    @Inject
    EventBus _bus;

    /**
     * The user manager
     */
    @Inject
    UserManager _userManager;

    /**
     * The locale service
     */
    @Inject
    LocaleService _localeService;

    /**
     * The internal subscription to events
     */
    private Disposable _subscription;
    // endregion

    // region Constructors
    /**
     * Build a new instance.
     *
     * @param service
     * @param channelId
     * @param minNotificationId
     * @param maxNotificationId
     * @param imageLoader
     */
    public LocalSystemNotificationModule(final SystemNotificationsService service, final String channelId, final int minNotificationId, final int maxNotificationId, final ImageLoader imageLoader)
    {
        // Only passes its arguments on, including the minimum and maximum notification ids, to the
        // range superclass, which keeps them. Dependencies are not available until onCreate
        // injects them.
        super(service, channelId, minNotificationId, maxNotificationId, imageLoader);
    }
    // endregion

    // region System service component lifecycle methods
    @Override
    public void onCreate()
    {
        // Injection must happen before the subscription below because _bus is set only by the
        // injector. If the order were reversed, the queue call would throw a NullPointerException.
        // observeOn moves event handling to the main thread, where resources are read and the
        // notification is posted.
        super.onCreate();

        // Inject dependencies
        Application.injector().inject(this);

        // Subscribe to events
        this._subscription = _bus
            .queue(EventQueues.LOCAL_NOTIFICATION, 2)
            .observeOn(RxSchedulers.mainThread())
            .subscribeWith(new HandleLocalNotificationEvent());
    }

    /**
     * Disposes the event subscription before the superclass is torn down, so no event can reach a
     * module that is half destroyed. Setting the field to null makes a second call do nothing.
     */
    @Override
    public void onDestroy()
    {
        // Unsubscribe from subscriptions
        if (this._subscription != null) {
            this._subscription.dispose();
            this._subscription = null;
        }

        super.onDestroy();
    }

    /**
     * Left empty on purpose: this module's notifications are started only by bus events, and their
     * content intents open an activity rather than this service.
     */
    @Override
    protected void _onIntent(Intent intent, int flags, int startId)
    {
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
        CharSequence name = getResources().getString(R.string.notification_category_howto_name);
        // The name and description that users see in system settings come from the how-to strings,
        // even though the recall notifications (types 21 and 22) are posted on this same channel.
        String description = getResources().getString(R.string.notification_category_howto_description);

        // Create channel with low importance
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);

        // Set additional info
        channel.setDescription(description);

        return channel;
    }
    // endregion

    // region Subroutines
    private NotificationCompat.Builder _createNotification(final String title, final String message, final String deeplink)
    {
        // Uses the same channel id that getNotificationChannel registers, so the notification
        // lands in that low-importance channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getService(), this.getNotificationChannelId());

        builder
            .setSmallIcon(R.drawable.telmezo_solid_24)
            .setColor(ContextCompat.getColor(this.getService(), R.color.accent));

        // BigTextStyle lets a long message expand past a single line. Auto-cancel removes the
        // notification once the user taps it and the deeplink intent fires.
        builder
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(_getNotificationContentIntent(deeplink));

        return builder;
    }

    /**
     * Only types 21 and 22 get a variation, chosen at random: a MathUtil.random result of 0 gives
     * variation 1, and any other result gives variation 2. Every other type gets 0, which the
     * message and deeplink lookups treat as no variation.
     */
    private int _getNotificationVariation(int notificationId)
    {
        // Recall notifications (21, 22) randomly pick one of two variations
        switch(notificationId)
        {
            case 21:
            case 22:
                return MathUtil.random(0, 1) != 0 ? 2 : 1;

            default:
                return 0;
        }
    }

    /**
     * Only type 14, whose deeplink goes to the login screen, is ever suppressed, and only when a
     * user is already logged in. Every other type is always shown.
     */
    private boolean _shouldDisplayNotification(final int notificationId)
    {
        switch(notificationId)
        {
            case 14 :
                return !_userManager.isUserLogged();
        }

        return true;
    }

    /**
     * Types 10 to 14 map to the matching how-to titles, and the variation argument is not read.
     * Every other type, including 21 and 22, falls back to the app name.
     */
    private String _getNotificationTitle(final int notificationId, final int notificationVariation)
    {
        switch(notificationId)
        {
            case 10 :
                return getResources().getString(R.string.notification_howto_title_1);

            case 11 :
                return getResources().getString(R.string.notification_howto_title_2);

            case 12 :
                return getResources().getString(R.string.notification_howto_title_3);

            case 13 :
                return getResources().getString(R.string.notification_howto_title_4);

            case 14 :
                return getResources().getString(R.string.notification_howto_title_5);
        }

        return getResources().getString(R.string.app_name);
    }

    /**
     * Types 10 to 14 map to how-to messages. Types 21 and 22 share one rule: variation 1 gives the
     * explore message and variation 2 the favorites message. An unknown type, or variation 0 for a
     * recall type, returns null.
     */
    private String _getNotificationMessage(final int notificationId, final int notificationVariation)
    {
        switch(notificationId)
        {
            case 10 :
                return getResources().getString(R.string.notification_howto_message_1);

            case 11 :
                return getResources().getString(R.string.notification_howto_message_2);

            case 12 :
                return getResources().getString(R.string.notification_howto_message_3);

            case 13 :
                return getResources().getString(R.string.notification_howto_message_4);

            case 14 :
                return getResources().getString(R.string.notification_howto_message_5);

            case 22:
                if (notificationVariation == 1) {
                    return getResources().getString(R.string.notification_recall_message_explore);
                }
                else if (notificationVariation == 2) {
                    return getResources().getString(R.string.notification_recall_message_favorites);
                }
                break;

            case 21:
                if (notificationVariation == 1) {
                    return getResources().getString(R.string.notification_recall_message_explore);
                }
                else if (notificationVariation == 2) {
                    return getResources().getString(R.string.notification_recall_message_favorites);
                }
                break;
        }

        return null;
    }

    /**
     * Builds a URI from the app scheme resource plus ":///" and a path. For example, type 13 gives
     * "<scheme>:///playlist/downloads", and type 21 with variation 2 gives
     * "<scheme>:///favorites". Returns null for types it does not list.
     */
    private String _getNotificationDeeplink(final int notificationId, final int notificationVariation)
    {
        switch(notificationId)
        {
            case 10 :
                return getResources().getString(R.string.app_scheme) + ":///favorites";

            case 11 :
                return getResources().getString(R.string.app_scheme) + ":///playlist/listen-later";

            case 12 :
                return getResources().getString(R.string.app_scheme) + ":///playlist/likes";

            case 13 :
                return getResources().getString(R.string.app_scheme) + ":///playlist/downloads";

            case 14 :
                return getResources().getString(R.string.app_scheme) + ":///login";

            case 22:
            case 21:
                if (notificationVariation == 1) {
                    return getResources().getString(R.string.app_scheme) + ":///explore";
                }
                else if (notificationVariation == 2) {
                    return getResources().getString(R.string.app_scheme) + ":///favorites";
                }
                break;
        }

        return null;
    }

    /**
     * With request code 0 and FLAG_UPDATE_CURRENT, a PendingIntent that matches an existing one
     * reuses it and has its extras replaced. FLAG_IMMUTABLE stops whoever receives it from
     * changing the wrapped intent.
     */
    private PendingIntent _getNotificationContentIntent(final String deeplink)
    {
        final Intent intent = (new IntentBuilder(this.getService())).deeplinkInAppUri(Uri.parse(deeplink));

        return PendingIntent.getActivity(this.getService(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Returns at once if the user has turned off this module's channel. The variation is worked
     * out before the display check so that both log lines carry it. For example, type 14 with a
     * logged-in user logs "Skipping ... type: 14 and variation: 0".
     */
    private void _onLocalNotification(int notificationId)
    {
        if (!this.isChannelEnabled()) {
            return;
        }

        int notificationVariation = _getNotificationVariation(notificationId);

        if (!_shouldDisplayNotification(notificationId)) {
            LOGGER.info("Skipping local notification of type: " + notificationId + " and variation: " + notificationVariation);
            return;
        }

        LOGGER.info("Displaying local notification of type: " + notificationId + " and variation: " + notificationVariation);

        // The three lookups run in this order, with the same type and variation, so a recall
        // message and its deeplink always describe the same variation.
        final NotificationCompat.Builder notification = this._createNotification(
            _getNotificationTitle(notificationId, notificationVariation),
            _getNotificationMessage(notificationId, notificationVariation),
            _getNotificationDeeplink(notificationId, notificationVariation)
        );

        this.show(notificationId, notification);
    }
    // endregion

    // region Inner classes
    private class HandleLocalNotificationEvent extends DefaultObserver<LocalNotificationEvent>
    {
        /**
         * The event's type value is used directly as the notification id that drives every lookup
         * above.
         */
        @Override
        protected void _onNext(LocalNotificationEvent event)
        {
            _onLocalNotification(event.getType());
        }
    }
    // endregion
}

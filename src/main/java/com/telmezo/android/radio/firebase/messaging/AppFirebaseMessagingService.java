/*
 * Receives Firebase Cloud Messaging callbacks through overrides of BaseFirebaseMessagingService
 * and routes them to app managers. The four manager fields are filled by the application injector
 * in onCreate, so they are null until then. Topic-based messages are turned into PushNotification
 * objects for the notifications manager. Direct messages and new tokens go to the Intercom
 * manager. The two getter overrides supply the logged user id and the FcmManager.
 */
package com.telmezo.android.radio.firebase.messaging;

import android.annotation.SuppressLint;

import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.intercom.IntercomManager;
import com.telmezo.data.fcm.BaseFirebaseMessagingService;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.StringUtil;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class AppFirebaseMessagingService extends BaseFirebaseMessagingService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AppFirebaseMessagingService.class);

    @Inject
    FcmManager _fcmManager;

    @Inject
    UserManager _userManager;

    @Inject
    PushNotificationsManager _notificationsManager;

    @Inject
    IntercomManager _intercomManager;

    @Override
    public void onCreate() {
        // super.onCreate() runs before injection, so the manager fields are still null during that
        // call.
        super.onCreate();

        // Inject dependencies
        Application.injector().inject(this);
    }

    @Override
    protected int _getLoggedUserId() {
        return _userManager.getLoggedUserId();
    }

    @Override
    protected void _handleNewToken(String token) {
        // Notify the intercom client
        _intercomManager.sendFcmToken(token);
    }

    @Override
    protected void _handleTopicBasedMessage(String messageId, Map message) {
        // Stays null if any step of building the notification throws, which makes the method
        // return without processing.
        PushNotification pushNotification = null;

        // Extract notification from FCM data
        try {
            String notificationId = (String) message.get("notification_id");
            String action = (String) message.get("action");

            // A missing or empty notification_id becomes 0. The action is upper-cased with the
            // root locale before the enum lookup, so a lowercase action matches its constant. A
            // null or unknown action, a non-numeric id or a non-String value throws and is caught
            // below.
            pushNotification = new PushNotification(
                StringUtil.isEmpty(notificationId) ? 0 : Integer.parseInt(notificationId),
                PushNotification.Action.valueOf(action.toUpperCase(Locale.ROOT))
            )
                .setData(JsonUtil.fromStringHashMap(message))
                .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        } catch (Exception error) {
            // On failure the raw message map is logged and the message is otherwise dropped.
            LOGGER.warn("Unable to build push notification from FCM: " + error.getMessage() + " data: " + message);
        }

        // Ensure we have a push notification to process
        if (pushNotification == null) {
            return;
        }

        // Process incoming push notification
        _notificationsManager.processIncomingNotification(pushNotification);

    }

    @Override
    protected void _handleDirectMessage(Map message) {
        // Pass the message to the intercom client
        _intercomManager.handlePushMessage(message);
    }

    @Override
    protected FcmManager _getFcmManager() {
        return _fcmManager;
    }
}

/*
 * Turns incoming FCM data messages into push notifications and hands them to the notifications
 * manager. Its manager fields are filled by the application injector in onCreate, so the
 * overridden accessors and the message handler depend on onCreate having run. The
 * "notification_id" and "action" entries give the notification's id and action, the whole data map
 * becomes its JSON payload, and the creation time is stamped as an ISO UTC string. Any failure
 * while building is logged as a warning and that message is dropped.
 */
package com.telmezo.android.radio.firebase;

import com.telmezo.android.radio.Application;
import com.telmezo.data.fcm.FcmManager;
import com.telmezo.data.fcm.FcmReceiverService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.PushNotification;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.JsonUtil;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppFcmReceiverService extends FcmReceiverService {

    private static final Logger LOGGER = LoggerFactory.getLogger(AppFcmReceiverService.class);

    FcmManager _fcmManager;
    UserManager _userManager;
    PushNotificationsManager _notificationsManager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Inject members
        Application.injector().inject(this);
    }

    @Override
    protected FcmManager _getFcmManager() {
        return _fcmManager;
    }

    @Override
    protected int _getLoggedUserId() {
        return _userManager.getLoggedUserId();
    }

    @Override
    protected void _handleMessage(String from, Map<String, String> data) {
        PushNotification notification = null;

        try {
            String rawId = data.get("notification_id");
            String rawAction = data.get("action");

            // A missing id becomes 0, while a non-numeric id throws and drops the message.
            int id = rawId != null ? Integer.parseInt(rawId) : 0;
            // A missing action leaves rawAction null and throws here, as does a value matching no
            // Action constant; upper-casing with Locale.ROOT lets a lowercase value match its
            // constant whatever the device locale.
            PushNotification.Action action = PushNotification.Action.valueOf(rawAction.toUpperCase(Locale.ROOT));
            JSONObject notificationData = JsonUtil.fromPlainHashMap(data);

            notification = new PushNotification(id, action)
                .setData(notificationData)
                .setCreatedAt(FormatUtil.formatISODateTimeUTC(new Date()));

        } catch(Exception e) {
            LOGGER.warn("Unable to build push notification from FCM: " + e.getMessage() + " data: " + data);
        }

        // notification stays null only when building it threw.
        if (notification != null) {
            _notificationsManager.processIncomingNotification(notification);
        }
    }

}

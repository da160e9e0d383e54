// Stand-in for the Intercom Android SDK (push.IntercomPushClient), which no registry serves.
// Written from IntercomClientVendor: send the FCM token, tell Intercom pushes from others, handle one.
// A push is taken as Intercom's when its data has a key starting with "intercom". With no
// Intercom service or messenger here, the token is kept and handled pushes are logged.
package io.intercom.android.sdk.push;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class IntercomPushClient {
    private static final String TAG = "IntercomPushClient";

    private String _token;

    public void sendTokenToIntercom(Application application, String token) {
        _token = token;
        Log.i(TAG, "sendTokenToIntercom: " + token);
    }

    public boolean isIntercomPush(Map<?, ?> message) {
        for (Object key : message.keySet()) {
            if (key instanceof String && ((String) key).startsWith("intercom")) {
                return true;
            }
        }
        return false;
    }

    public void handlePush(Application application, Map<?, ?> message) {
        Log.i(TAG, "handlePush: " + message);
    }
}

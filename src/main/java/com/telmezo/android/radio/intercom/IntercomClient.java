/*
 * Contract for a messaging client that is first initialized with app credentials and then
 * registers the signed-in user. It also receives FCM tokens and push payloads and can open its
 * messenger.
 */
package com.telmezo.android.radio.intercom;

import com.telmezo.data.models.User;

import java.util.Map;

public interface IntercomClient {
    void initialize(
        String appId,
        String apiKeyAndroid,
        String secureModeHmacKeyAndroid
    );

    void registerUser(User user);
    void updateUser(User user);
    void unregisterUser();

    void setInAppMessagesVisible(boolean visible);

    void sendFcmToken(String token);
    void handlePushMessage(Map message);

    void openMessenger();
}

package com.telmezo.data.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Routes incoming FCM messages: topic messages are checked against the logged user, and everything
 * else goes to the direct-message handler.
 */
public abstract class BaseFirebaseMessagingService extends FirebaseMessagingService {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseFirebaseMessagingService.class);
    private static final Pattern USER_TOPIC_PATTERN = Pattern.compile("/topics/user_(\\d+)");

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        LOGGER.info("onNewToken: {}", token);
        // The subclass handles the new token before the manager subscribes to the topics again.
        _handleNewToken(token);
        _getFcmManager().tokenRefreshed();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        String topic = message.getFrom();
        Map data = message.getData();

        LOGGER.info("onMessageReceived, topic: {}, message: {}", topic, data);

        // A null sender, or one without the "/topics/" prefix, is handled as a direct message.
        if (isValidTopic(topic)) {
            _handleMessageFromTopic(topic, data);
        } else {
            _handleDirectMessage(data);
        }
    }

    private void _handleMessageFromTopic(String topic, Map message) {
        if (!_validateTopic(topic)) {
            // Unsubscribes using the sender string as received, with the "/topics/" prefix
            // included.
            _getFcmManager().unsubscribe(topic);
        } else {
            _handleTopicBasedMessage(topic, message);
        }
    }

    // Check it is a valid topic; it must start with the special prefix /topics/
    private boolean isValidTopic(String topic) {
        return (topic != null) && topic.startsWith("/topics/");
    }

    // User topics are only valid for the logged in user. If the message is for
    // another user id, it is not handled and we unsubscribe from the topic.
    private boolean _validateTopic(String topic) {
        // find() searches anywhere in the topic rather than requiring a full match. Example:
        // logged user 42 and "/topics/user_7" gives false, so the topic is dropped.
        Matcher m = USER_TOPIC_PATTERN.matcher(topic);

        // Not a user topic
        if (!m.find()) {
            return true;
        }

        // A user-based topic, check if the notification is for the logged in user
        return _getLoggedUserId() == Integer.parseInt(m.group(1));
    }

    protected abstract void _handleNewToken(String token);

    protected abstract void _handleTopicBasedMessage(String topic, Map message);

    protected abstract void _handleDirectMessage(Map message);

    protected abstract FcmManager _getFcmManager();

    protected abstract int _getLoggedUserId();
}

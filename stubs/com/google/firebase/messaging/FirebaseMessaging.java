// Stand-in for com.google.firebase:firebase-messaging (FirebaseMessaging), which no registry serves.
// Written from the app's calls (FcmManager, IntercomManager): topic subscriptions and the
// registration token. There is no push server here, so subscriptions are kept in this process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging _instance;

    private final Set<String> _topics = Collections.synchronizedSet(new HashSet<>());
    private final String _token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (_instance == null) {
            _instance = new FirebaseMessaging();
        }
        return _instance;
    }

    /** The registration token of this install; it stays the same for the life of the process. */
    public Task<String> getToken() {
        return Tasks.forResult(_token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        _topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        _topics.remove(topic);
        return Tasks.forResult(null);
    }
}

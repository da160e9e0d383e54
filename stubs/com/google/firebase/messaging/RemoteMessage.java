// Stand-in for com.google.firebase:firebase-messaging (RemoteMessage), which no registry serves.
// The app reads the sender (getFrom) and the data map (getData) of an incoming message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String _from;
    private final Map<String, String> _data;

    public RemoteMessage(String from, Map<String, String> data) {
        _from = from;
        _data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    /** The sender: "/topics/{name}" for topic messages, otherwise the sender id (may be null). */
    public String getFrom() {
        return _from;
    }

    public Map<String, String> getData() {
        return _data;
    }
}

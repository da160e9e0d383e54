/*
 * An immutable record of one stored job row, passed between QueuesManager and the queued_jobs
 * table in both directions.
 */
package com.telmezo.data.queues;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;

import org.json.JSONObject;

/**
 * A job as stored in the queued_jobs table.
 */
public class QueuedJob {
    private final String _queueName;
    private final String _name;
    private final String _key;
    /**
     * A UTC timestamp string. QueuesManager adds _delay milliseconds to it to find when the job is
     * due.
     */
    private final String _createdAt;
    private final long _delay;
    private final User _user;
    private final ApiToken _apiToken;
    private final JSONObject _payload;

    /**
     * QueuesManager also builds rows with only the queue name, job name and key set, leaving the
     * rest null or 0, so it can delete a row by identity.
     */
    public QueuedJob(String queueName, String name, String key, String createdAt, long delay, User user, ApiToken apiToken, JSONObject payload) {
        _queueName = queueName;
        _name = name;
        _key = key;
        _createdAt = createdAt;
        _delay = delay;
        _user = user;
        _apiToken = apiToken;
        _payload = payload;
    }

    public String getQueueName() {
        return _queueName;
    }

    public String getName() {
        return _name;
    }

    public String getKey() {
        return _key;
    }

    public String getCreatedAt() {
        return _createdAt;
    }

    public long getDelay() {
        return _delay;
    }

    public User getUser() {
        return _user;
    }

    public ApiToken getApiToken() {
        return _apiToken;
    }

    public JSONObject getPayload() {
        return _payload;
    }

    @Override
    public String toString() {
        // User, token and payload are left out, so logging a row never prints them.
        return "{ QueuedJob " + _queueName + "/" + _name + "/" + _key + " created_at: " + _createdAt + " }";
    }
}

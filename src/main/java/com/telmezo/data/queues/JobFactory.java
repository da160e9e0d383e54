/*
 * QueuesManager calls create to rebuild a stored job row into a Job. A null result makes it delete
 * the row without running it.
 */
package com.telmezo.data.queues;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.Job;

import org.json.JSONObject;

/**
 * Rebuilds a persisted job of a queue from its name, user, token and payload; null drops it.
 */
public interface JobFactory {
    Job create(String name, User user, ApiToken apiToken, JSONObject payload);
}

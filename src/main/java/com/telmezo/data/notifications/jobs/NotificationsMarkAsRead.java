/*
 * Queued job that marks a set of notifications as read through the repository's API call, and that
 * can be saved to and rebuilt from a JSON payload. It offers no undo or abort: both return an
 * empty Observable and canAbort reports false. Retries are allowed only for errors the base Job
 * judges recoverable.
 */
package com.telmezo.data.notifications.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.User;
import com.telmezo.data.notifications.NotificationsRepository;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.StringUtil;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NotificationsMarkAsRead extends Job
{
    private final static Logger LOGGER = LoggerFactory.getLogger(NotificationsApplyRemote.class);

    private final NotificationsRepository _repository;
    private final String _readAt;
    /**
     * The array passed in is held as is and feeds the API call, the job key and the payload.
     */
    private final int[] _notificationIds;

    public NotificationsMarkAsRead(User user, ApiToken token, NotificationsRepository repository, String readAt, int[] notificationIds)
    {
        super(user, token);

        _repository = repository;
        _readAt = readAt;
        _notificationIds = notificationIds;
    }

    @Override
    public io.reactivex.Observable execute()
    {
        // Passes the user and token held by the base Job, together with the stored timestamp and
        // ids; the result is whatever Observable the repository returns.
        return _repository.markAsReadApi(
            this.getUser(),
            this.getApiToken(),
            _readAt,
            _notificationIds
        );
    }

    @Override
    public io.reactivex.Observable undo()
    {
        return io.reactivex.Observable.empty();
    }

    @Override
    public boolean canAbort()
    {
        return false;
    }

    @Override
    public io.reactivex.Observable abort()
    {
        return io.reactivex.Observable.empty();
    }

    @Override
    public boolean shouldRetry(Throwable error)
    {
        return _isApiRecoverableError(error);
    }

    @Override
    public String getName()
    {
        return "mark_as_read";
    }

    @Override
    public String getKey()
    {
        // Ids are joined in array order, e.g. {3, 7} gives "notification_3_7" while {7, 3} gives
        // "notification_7_3".
        return "notification_" + StringUtil.implode(_notificationIds, "_");
    }

    @Override
    public String getOppositeName()
    {
        return null;
    }

    @Override
    public JSONObject toPayload()
    {
        try {
            JSONObject json = new JSONObject();
            // fromPayload requires both keys, and put with a null value removes the key, so a job
            // built with a null readAt restores as null.
            json.put("read_at", _readAt);
            json.put("notification_ids", JsonUtil.toJSONArray(_notificationIds));
            return json;
        } catch (JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            return null;
        }
    }

    public static NotificationsMarkAsRead fromPayload(User user, ApiToken token, JSONObject json, NotificationsRepository repository)
    {
        try {
            // getString and getJSONArray throw JSONException when a key is missing; the catch
            // turns that into a null result instead of a job.
            return new NotificationsMarkAsRead(user, token, repository,
                json.getString("read_at"),
                JsonUtil.toIntArray(json.getJSONArray("notification_ids"))
            );
        } catch (JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }
}

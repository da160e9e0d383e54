/*
 * Models a push message with an id, an action, a creation time and a JSON payload, and turns the
 * payload into domain objects on demand. Each extractor first flattens the payload into a string
 * map, then checks its required keys and builds the objects. On any missing key or parse failure
 * it logs the payload and returns null instead of throwing. It also takes part in syncing through
 * SyncableModel, reporting its notification id and never a deletion time.
 */
package com.telmezo.data.models;

import com.telmezo.data.sync.SyncableModel;
import com.telmezo.data.util.JsonUtil;
import com.telmezo.data.util.ObjectUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Optional;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushNotification implements SyncableModel, Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(PushNotification.class);

    /**
     * Payload key read by getWhatFromData.
     */
    public static final String PROPERTY_WHAT_KEY = "what";

    public static final String SYNC_WHAT_USER = "user";
    public static final String SYNC_WHAT_PLAYS = "plays";
    public static final String SYNC_WHAT_LIKES = "likes";
    public static final String SYNC_WHAT_FAVORITES = "favorites";
    public static final String SYNC_WHAT_BOOKMARKS = "bookmarks";
    public static final String SYNC_WHAT_SUPPORTED_SHOWS = "supported";
    public static final String SYNC_WHAT_NOTIFICATIONS = "notifications";

    private final int _notificationId;
    private String _createdAt;
    /**
     * Id and action are fixed at construction; the creation time and payload are set later through
     * chainable setters.
     */
    private final Action _action;
    private JSONObject _data;

    public PushNotification(int notificationId, Action action) {
        _notificationId = notificationId;
        _action = action;
    }

    @Override
    public int getId() {
        return _notificationId;
    }

    public int getNotificationId() {
        return _notificationId;
    }

    public Action getAction() {
        return _action;
    }

    public JSONObject getData() {
        return _data;
    }

    public PushNotification setData(JSONObject value) {
        _data = value;
        return this;
    }

    public String getCreatedAt() {
        return _createdAt;
    }

    public PushNotification setCreatedAt(String value) {
        _createdAt = value;
        return this;
    }

    /**
     * Equal only when both the id and the creation time match, the times compared through
     * ObjectUtil.safeEquals. hashCode uses the id alone, which stays consistent because equal
     * objects share an id.
     */
    public boolean equals(Object other) {
        if (!(other instanceof PushNotification)) return false;

        PushNotification otherNotification = (PushNotification) other;

        return
            this._notificationId == otherNotification._notificationId &&
            ObjectUtil.safeEquals(this._createdAt, otherNotification._createdAt);
    }

    public int hashCode() {
        return getNotificationId();
    }

    public String toString() {
        return "{ PushNotification #" + _notificationId + " action: " + _action + " createdAt: " + _createdAt + " }";
    }

    /**
     * Returns null only when no payload is set; otherwise the result is whatever optString yields
     * for the key, its default included when the key is absent.
     */
    public String getWhatFromData() {
        if (getData() != null) {
            return getData().optString(PROPERTY_WHAT_KEY);
        }

        return null;
    }

    /**
     * Needs show_id, show_last_episode_at, episode_id, episode_title and episode_type. The
     * explicit throws send a missing key into the catch, where a non-numeric id or an unknown type
     * name also lands, so callers get null rather than an exception.
     */
    public Episode getEpisodeFromData() {
        try {
            Map<String, String> data = JsonUtil.toStringHashMap(_data);

            if (!data.containsKey("show_id") || !data.containsKey("show_last_episode_at")) {
                throw new Exception("Missing required show info");
            } else if (!data.containsKey("episode_id") || !data.containsKey("episode_title") || !data.containsKey("episode_type")) {
                throw new Exception("Missing required episode info");
            }

            Show show = new Show(Integer.parseInt(data.get("show_id")));
            show.setLastEpisodeAt(data.get("show_last_episode_at"));

            Episode episode = new Episode(Integer.parseInt(data.get("episode_id")));
            episode.setType(Episode.Type.valueOf(data.get("episode_type")));

            // A missing or empty duration becomes 0; a non-numeric value throws, and the whole
            // method then returns null.
            int duration = Optional.ofNullable(data.get("episode_duration"))
                    .filter(s -> !s.isEmpty())
                    .map(Integer::parseInt)
                    .orElse(0);

            episode.setDuration(duration);

            // Only "1", or "true" in any letter case, counts as true; any other value or a missing
            // key gives false.
            boolean isInfiniteEpisode = Optional.ofNullable(data.get("episode_is_non_stop"))
                    .map(value -> value.equals("1") || value.equalsIgnoreCase("true"))
                    .orElse(false);

            episode.setLive247(isInfiniteEpisode);

            episode.setTitle(data.get("episode_title"));
            episode.setImageOriginalUrl(data.get("episode_original_image_url"));
            // The publish time is taken from the show's last-episode time, and the episode is
            // linked to the show both by id and by reference.
            episode.setPublishedAt(show.getLastEpisodeAt());
            episode.setShowId(show.getShowId());
            episode.setShow(show);

            return episode;
        } catch (Exception error) {
            LOGGER.error("Unable to deserialize Episode from FCM notification: " + _data, error);
        }

        return null;
    }

    /**
     * Requires the episode, show and message-author keys. The three numeric ids go through
     * Integer.parseInt, so a bad number, like a missing key, ends in a logged error and a null
     * result.
     */
    public NewEpisodeMessage getNewEpisodeMessageFromData() {
        try {
            Map<String, String> data = JsonUtil.toStringHashMap(_data);

            if (!data.containsKey("episode_id") || !data.containsKey("episode_author_id") || !data.containsKey("episode_title") || !data.containsKey("episode_original_image_url")) {
                throw new Exception("Missing required episode info");
            }

            if (!data.containsKey("show_title")) {
                throw new Exception("Missing required show info");
            }

            if (!data.containsKey("message_author_id")) {
                throw new Exception("Missing required message info");
            }

            // Two constructor arguments are passed as null; the author full name and message text
            // are applied below only when their keys are present.
            NewEpisodeMessage message = new NewEpisodeMessage(
                    Integer.parseInt(data.get("episode_id")),
                    Integer.parseInt(data.get("episode_author_id")),
                    data.get("episode_title"),
                    data.get("episode_original_image_url"),
                    data.get("show_title"),
                    Integer.parseInt(data.get("message_author_id")),
                    null,
                    null
            );

            if (data.containsKey("message_author_fullname")) {
                message.setMessageAuthorFullName(data.get("message_author_fullname"));
            }

            if (data.containsKey("message_text")) {
                message.setMessageText(data.get("message_text"));
            }

            return message;

        } catch (Exception error) {
            LOGGER.error("Unable to deserialize New Episode Message from FCM notification: " + _data, error);
        }

        return null;
    }

    public enum Action {
        NEW_EPISODE_MESSAGE,
        NEW_FAVORITE_EPISODE,
        NEW_FAVORITE_POST,
        SYNC
    }

    /**
     * Always null, so this model never reports a deletion time.
     */
    @Override
    public String getDeletedAt() {
        return null;
    }
}

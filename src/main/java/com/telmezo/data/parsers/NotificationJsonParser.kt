/*
 * Serialises Notification objects to JSON and back, and builds the local identifiers that
 * notifications carry. ENCODER writes the shared id and timestamp fields, then a nested payload
 * chosen by notification type through the episode or new-episode-message encoder. DECODER reverses
 * this, and PARSER exposes DECODER to the API response layer. The generate functions produce
 * local_id strings, and DECODER uses the remote-id form when an object has no local_id.
 */
package com.telmezo.data.parsers

import com.telmezo.data.api.ApiResponseJsonParser
import com.telmezo.data.json.JsonDecoder
import com.telmezo.data.json.JsonEncoder
import com.telmezo.data.models.Episode
import com.telmezo.data.models.NewEpisodeMessage
import com.telmezo.data.models.Notification
import org.json.JSONException
import org.json.JSONObject
import java.util.Date

object NotificationJsonParser {
    // --- JSON encoder ---
    @JvmField
    val ENCODER = JsonEncoder { appModel: Any? ->
        if (appModel == null) {
            return@JsonEncoder null
        }

        // Any non-null argument that is not a Notification makes this cast throw
        // ClassCastException.
        val notification = appModel as Notification
        val json = JSONObject()
        // Null values, such as a missing remote id or an unset timestamp, remove the key instead
        // of storing JSON null. The decoder reads those absent keys back as null.
        json.put("notification_id", notification.remoteId)
        json.put("local_id", notification.localId)
        json.put("notification_type", notification.notificationType.name)
        json.put("created_at", notification.createdAt)
        json.put("deleted_at", notification.deletedAt)
        json.put("read_at", notification.readAt)
        json.put("seen_at", notification.seenAt)
        json.put("expires_at", notification.expiresAt)

        // Put the notification data, based on its type
        when (notification.notificationType) {
            // NEW_EPISODE and NEW_POST both store their data under episode. Only
            // NEW_EPISODE_MESSAGE uses new_episode_message.
            Notification.Type.NEW_EPISODE, Notification.Type.NEW_POST -> json.put(
                "episode",
                EpisodeJsonParser.ENCODER.encode(notification.episode)
            )

            Notification.Type.NEW_EPISODE_MESSAGE -> json.put(
                "new_episode_message",
                NewEpisodeMessageJsonParser.ENCODER.encode(notification.newEpisodeMessage)
            )
        }

        json
    }

    // --- JSON decoder ---
    @JvmField
    val DECODER = JsonDecoder { jsonObject: JSONObject? ->
        if (jsonObject == null) {
            return@JsonDecoder null
        }
        try {
            val typeStr = jsonObject.getString("notification_type")
            // The type name is upper-cased before lookup, so new_episode and NEW_EPISODE both give
            // NEW_EPISODE. An unknown name makes valueOf throw, which the catch rewraps.
            val type = Notification.Type.valueOf(typeStr.uppercase())

            // The "notification_id" may not exist, so the "local_id" is used as a fallback
            val remoteId =
                if (jsonObject.has("notification_id")) jsonObject.getInt("notification_id") else null

            val notification = Notification(type)
            notification.remoteId = remoteId
            // The remote id must be read first because the default is derived from it. With no
            // local_id key and notification_id 42, the local id becomes REMOTE-42; with neither
            // key it is null.
            notification.localId =
                jsonObject.optString("local_id", generateLocalIdFromRemoteId(remoteId))

            // created_at is the only required timestamp. The others use isNull, which is true both
            // for a missing key and for JSON null.
            notification.createdAt = jsonObject.getString("created_at")
            notification.readAt =
                if (jsonObject.isNull("read_at")) null else jsonObject.getString("read_at")
            notification.seenAt =
                if (jsonObject.isNull("seen_at")) null else jsonObject.getString("seen_at")
            notification.deletedAt =
                if (jsonObject.isNull("deleted_at")) null else jsonObject.getString("deleted_at")
            notification.expiresAt =
                if (jsonObject.isNull("expires_at")) null else jsonObject.getString("expires_at")

            // Both payloads are decoded whatever the type, and null is handed to the nested
            // decoder when the key is missing or JSON null. The encoder writes at most one of the
            // two.
            notification.episode = EpisodeJsonParser.DECODER.decode(
                if (jsonObject.isNull("episode")) null else jsonObject.getJSONObject("episode")
            ) as Episode?
            notification.newEpisodeMessage = NewEpisodeMessageJsonParser.DECODER.decode(
                if (jsonObject.isNull("new_episode_message")) null else jsonObject.getJSONObject("new_episode_message")
            ) as NewEpisodeMessage?

            notification
        } catch (e: Exception) {
            throw JSONException("Unable to parse notification JSON: " + e.message)
        }
    }

    @JvmField
    val PARSER = object : ApiResponseJsonParser<Notification>() {
        override fun parse(jsonObject: JSONObject): Notification {
            // The input here is non-null, so the decoder takes its parsing branch. The non-null
            // cast therefore holds unless parsing throws.
            return DECODER.decode(jsonObject) as Notification
        }
    }

    @JvmStatic
    fun generateLocalIdFromRemoteId(remoteId: Int?): String? {
        // For example, remote id 42 gives REMOTE-42.
        return if (remoteId == null) null else "REMOTE-$remoteId"
    }

    @JvmStatic
    fun generateLocalIdFromNewEpisode(episode: Episode?): String? {
        // The result depends only on the episode id, so episode 7 always gives NEW_EPISODE-7.
        return if (episode == null) null else "NEW_EPISODE-" + episode.episodeId
    }

    @JvmStatic
    fun generateLocalIdFromNewEpisodeMessage(newEpisodeMessage: NewEpisodeMessage?): String? {
        // The current time in milliseconds is appended, so episode 7 at time 1000 gives
        // NEW_EPISODE_MESSAGE-7-1000. Calls for the same episode in different milliseconds
        // therefore give distinct ids.
        return if (newEpisodeMessage == null) null else "NEW_EPISODE_MESSAGE-" + newEpisodeMessage.episodeId + "-" + Date().time
    }
}

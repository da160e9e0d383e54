/*
 * Converts a NewEpisodeMessage to and from a JSONObject. ENCODER writes each field under a
 * snake_case key, and DECODER reads the same keys back into a new instance. The decoder treats the
 * author name and message text as optional and sets the grouped flag only when its key is present.
 */
package com.telmezo.data.parsers

import com.telmezo.data.json.JsonDecoder
import com.telmezo.data.json.JsonEncoder
import com.telmezo.data.models.NewEpisodeMessage
import org.json.JSONException
import org.json.JSONObject

object NewEpisodeMessageJsonParser {
    // --- JSON encoder ---
    @JvmField
    val ENCODER: JsonEncoder<Any?> = object : JsonEncoder<Any?> {
        // This typed overload does the actual encoding. A null message yields null rather than an
        // empty object.
        fun encode(message: NewEpisodeMessage?): JSONObject? {
            if (message == null) {
                return null
            }

            val json = JSONObject()

            json.put("episode_id", message.episodeId)
            json.put("episode_author_id", message.episodeAuthorId)
            json.put("episode_title", message.episodeTitle)
            json.put("episode_original_image_url", message.episodeImageUrl)
            json.put("show_title", message.showTitle)
            json.put("message_author_id", message.messageAuthorId)
            // org.json's put removes the key when given null, so an empty or null name leaves no
            // message_author_fullname entry at all. The decoder turns that missing key back into
            // null, so an empty string comes back as null.
            json.put(
                "message_author_fullname",
                if (message.messageAuthorFullName.isNullOrEmpty()) null else message.messageAuthorFullName
            )
            json.put(
                "message_text",
                if (message.messageText.isNullOrEmpty()) null else message.messageText
            )
            json.put("is_grouped_message_text", message.isGroupedMessageText)

            return json
        }

        // This entry point is required by JsonEncoder<Any?>. The cast throws ClassCastException
        // for any non-null object that is not a NewEpisodeMessage.
        override fun encode(o: Any?): JSONObject? {
            return encode(o as NewEpisodeMessage?)
        }
    }

    // --- JSON decoder ---
    @JvmField
    val DECODER: JsonDecoder<NewEpisodeMessage> = JsonDecoder { jsonObject ->
        if (jsonObject == null) return@JsonDecoder null

        try {
            // The six values read with getInt or getString are required. A missing key or an
            // unconvertible value throws, and the catch below rewraps it.
            val episodeId = jsonObject.getInt("episode_id")
            val episodeAuthorId = jsonObject.getInt("episode_author_id")
            val episodeTitle = jsonObject.getString("episode_title")
            val episodeImageUrl = jsonObject.getString("episode_original_image_url")
            val showTitle = jsonObject.getString("show_title")
            val messageAuthorId = jsonObject.getInt("message_author_id")
            val messageAuthorFullName =
                if (jsonObject.has("message_author_fullname")) jsonObject.getString("message_author_fullname") else null
            val messageText =
                if (jsonObject.has("message_text")) jsonObject.getString("message_text") else null

            val message = NewEpisodeMessage(
                episodeId,
                episodeAuthorId,
                episodeTitle,
                episodeImageUrl,
                showTitle,
                messageAuthorId,
                messageAuthorFullName,
                messageText
            )
            // This is set after construction and only when the key is present. A missing key
            // leaves whatever value the constructor gives.
            if (jsonObject.has("is_grouped_message_text"))
                message.isGroupedMessageText = jsonObject.getBoolean("is_grouped_message_text")

            message
        } catch (e: Exception) {
            // Any failure, including a JSONException itself, is rethrown as a new JSONException.
            // It carries only the original message, not the original exception as its cause.
            throw JSONException("Unable to parse new episode message JSON: " + e.message)
        }
    }
}

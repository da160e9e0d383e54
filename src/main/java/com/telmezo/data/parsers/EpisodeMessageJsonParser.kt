/*
 * Builds an EpisodeMessage from an API response object, and message_id is the only required field.
 * String fields become null when missing or null, while numeric and boolean fields fall back to
 * optInt and optBoolean defaults. Every result is marked as sent successfully. Any JSONException
 * is rethrown with a message naming episode messages.
 */
package com.telmezo.data.parsers

import com.telmezo.data.api.ApiResponseJsonParser
import com.telmezo.data.models.EpisodeMessage

import org.json.JSONException
import org.json.JSONObject

object EpisodeMessageJsonParser {

    @JvmField
    val PARSER = object : ApiResponseJsonParser<EpisodeMessage>() {
        override fun parse(obj: JSONObject): EpisodeMessage {
            try {
                val message = EpisodeMessage(
                    obj.getInt("message_id")
                )

                // getString coerces a numeric local_id into its string form.
                message.localId = if (obj.isNull("local_id")) null else obj.getString("local_id")
                // optInt returns 0 when episode_id is absent or not numeric, and author_id below
                // works the same way.
                message.episodeId = obj.optInt("episode_id")
                // The status is not read from JSON, so a parsed message is always SEND_SUCCESS.
                message.status = EpisodeMessage.Status.SEND_SUCCESS
                message.text = if (obj.isNull("text")) null else obj.getString("text")
                message.createdAt =
                    if (obj.isNull("created_at")) null else obj.getString("created_at")
                message.authorId = obj.optInt("author_id")
                message.authorFullname =
                    if (obj.isNull("author_fullname")) null else obj.getString("author_fullname")
                message.authorSiteUrl =
                    if (obj.isNull("author_site_url")) null else obj.getString("author_site_url")
                message.authorImageOriginalUrl =
                    if (obj.isNull("author_image_original_url")) null else obj.getString("author_image_original_url")
                // optBoolean gives false when author_is_owner is absent or not a boolean.
                message.isAuthorOwner = obj.optBoolean("author_is_owner")
                message.appName = if (obj.isNull("app_name")) null else obj.getString("app_name")
                message.appUrl = if (obj.isNull("app_url")) null else obj.getString("app_url")

                return message;
            } catch (ex: JSONException) {
                throw JSONException("Unable to parse episode message JSON: ${ex.message}")
            }
        }
    }
}

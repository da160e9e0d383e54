/*
 * Converts episodes between the model and JSON. Besides the server fields, it carries local state
 * such as progress, offline path and status, and the enqueued flag. PARSER delegates to DECODER,
 * and nested author and show objects go through UserJsonParser and ShowJsonParser in both
 * directions. Only episode_id is required; other fields default to null, 0, false or
 * OfflineStatus.NONE when absent. The encoder writes the same keys the decoder reads, so a stored
 * episode round-trips.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.Episode;
import com.telmezo.data.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EpisodeJsonParser
{
    public final static ApiResponseJsonParser<Episode> PARSER = new ApiResponseJsonParser<Episode>() {
        public Episode parse(JSONObject json) throws JSONException
        {
            return DECODER.decode(json);
        }
    };

    public final static JsonDecoder<Episode> DECODER = new JsonDecoder<Episode>() {
        public Episode decode(JSONObject json) throws JSONException
        {
            // Check params
            if (json == null) {
                return null;
            }

            // Any exception in here is caught below and rethrown as JSONException. That includes
            // IllegalArgumentException from an enum valueOf given an unknown name.
            try {
                // Convert to model instance
                Episode episode = new Episode(
                    json.getInt("episode_id")
                );

                episode.setTitle(json.isNull("title") ? null : json.getString("title"));
                // Checks has rather than isNull, so any present key goes to valueOf and only a
                // missing key gives a null type; encoding_status below works the same way.
                episode.setType(json.has("type") ? Episode.Type.valueOf(json.getString("type")) : null);
                episode.setDuration(json.isNull("duration") ? 0L : json.getLong("duration"));
                episode.setSiteUrl(json.isNull("site_url") ? null : json.getString("site_url"));
                episode.setImageOriginalUrl(json.isNull("image_original_url") ? null : json.getString("image_original_url"));
                episode.setImagePostUrl(json.isNull("image_post_url") ? null : json.getString("image_post_url"));
                episode.setDescription(json.isNull("description") ? null : json.getString("description"));
                episode.setDescriptionFooter(json.isNull("description_footer") ? null : json.getString("description_footer"));
                episode.setPublishedAt(json.isNull("published_at") ? null : json.getString("published_at"));
                // optInt returns the default when the key is missing or can't be converted, e.g.
                // "likes_count":"x" gives 0 rather than an error.
                episode.setLikesCount(json.optInt("likes_count", 0));
                episode.setMessagesCount(json.optInt("messages_count", 0));
                episode.setAuthorId(json.optInt("author_id", 0));
                episode.setShowId(json.optInt("show_id", 0));
                // The is_non_stop key feeds setLive247 here, and the encoder writes it back from
                // isNonStopLive under the same key.
                episode.setLive247(json.optBoolean("is_non_stop", false));
                episode.setOnAir(json.optBoolean("is_on_air", false));
                episode.setExplicit(json.optBoolean("explicit", false));
                // With no explicit default, optBoolean falls back to false. This matches the
                // encoder, which writes the key only when the value is true.
                episode.setSupportersClubOnly(json.optBoolean("supporters_club_only"));
                episode.setAutoPublishedAt(json.isNull("auto_published_at") ? null : json.getString("auto_published_at"));
                // Unlike type, visibility uses isNull, so an explicit JSON null gives null instead
                // of reaching valueOf.
                episode.setVisibility(json.isNull("visibility") ? null : Episode.Visibility.valueOf(json.getString("visibility")));
                episode.setEncodingStatus(json.has("encoding_status") ?  Episode.EncodingStatus.valueOf(json.getString("encoding_status")) : null);
                // With a default of true, optBoolean lets a URL string through to getString, while
                // a false value yields null; e.g. "media_url":false gives no URL.
                episode.setMediaUrl(json.isNull("media_url") || !json.optBoolean("media_url", true) ? null : json.getString("media_url"));

                // Nested objects are parsed only when the key holds a non-null value; the encoder
                // writes the nested object alongside author_id and show_id.
                episode.setAuthor(json.isNull("author") ? null : UserJsonParser.PARSER.parse(json.optJSONObject("author")));
                episode.setShow(json.isNull("show") ? null : ShowJsonParser.PARSER.parse(json.optJSONObject("show")));

                // Custom data
                episode.setTags(JsonUtil.fromJSONArray(json.optJSONArray("tags")));
                episode.setPlayedAt(json.isNull("played_at") ? null : json.getString("played_at"));
                // An absent progress stays null rather than 0, unlike duration, so a missing value
                // can be told apart from zero.
                episode.setProgress(json.isNull("progress") ? null : json.getLong("progress"));
                episode.setCompletedAt(json.isNull("completed_at") ? null : json.getString("completed_at"));
                episode.setBookmarkedAt(json.isNull("bookmarked_at") ? null : json.getString("bookmarked_at"));
                episode.setLikedAt(json.isNull("liked_at") ? null : json.getString("liked_at"));
                episode.setOfflineAt(json.isNull("offline_at") ? null : json.getString("offline_at"));
                episode.setOfflineFilepath(json.isNull("offline_file_path") ? null : json.getString("offline_file_path"));
                // A missing status decodes as NONE; the encoder writes name(), which valueOf reads
                // back.
                episode.setOfflineStatus(json.isNull("offline_status") ? Episode.OfflineStatus.NONE : Episode.OfflineStatus.valueOf(json.getString("offline_status")));
                episode.setAutoDownloadedAt(json.isNull("autodownloaded_at") ? null : json.getString("autodownloaded_at"));
                episode.setReleasedAt(json.isNull("released_at") ? null : json.getString("released_at"));
                episode.setEnqueued(json.isNull("enqueued") ? false : json.getBoolean("enqueued"));

                // Return model instance
                return episode;

            } catch(Exception e) {
                // Only the message is kept; the original exception is not attached as its cause.
                throw new JSONException("Unable to parse episode JSON: " + e.getMessage());
            }
        }
    };

    public final static JsonEncoder<Episode> ENCODER = new JsonEncoder<Episode>() {
        public JSONObject encode(Episode episode) throws JSONException
        {
            // Check params
            if (episode == null) {
                return null;
            }

            // Convert to json data
            JSONObject json = new JSONObject();

            json.put("episode_id", episode.getEpisodeId());
            json.put("title", episode.getTitle());
            // Enum fields are written as strings, and a null drops the key because put with null
            // removes it.
            json.put("type", episode.getType() == null ? null : episode.getType().toString());
            json.put("duration", episode.getDuration());
            json.put("site_url", episode.getSiteUrl());
            json.put("image_original_url", episode.getImageOriginalUrl());
            json.put("image_post_url", episode.getImagePostUrl());
            json.put("description", episode.getDescription());
            json.put("description_footer", episode.getDescriptionFooter());
            json.put("published_at", episode.getPublishedAt());
            json.put("likes_count", episode.getLikesCount());
            json.put("messages_count", episode.getMessagesCount());
            json.put("is_non_stop", episode.isNonStopLive());
            json.put("is_on_air", episode.isOnAir());
            json.put("tags", JsonUtil.toJSONArray(episode.getTags()));
            json.put("explicit", episode.getExplicit());

            // Written only when true; a missing key decodes as false, so the value survives a
            // round trip.
            if (episode.getSupportersClubOnly()) {
                json.put("supporters_club_only", episode.getSupportersClubOnly());
            }

            json.put("auto_published_at", episode.getAutoPublishedAt());
            json.put("visibility", episode.getVisibility() == null ? null : episode.getVisibility().toString());
            json.put("encoding_status", episode.getEncodingStatus() == null ? null : episode.getEncodingStatus().toString());
            json.put("media_url", episode.getMediaUrl());

            json.put("author_id", episode.getAuthorId());
            // Both the id and the nested object are written, and the decoder reads each one on its
            // own.
            json.put("author", UserJsonParser.ENCODER.encode(episode.getAuthor()));

            json.put("show_id", episode.getShowId());
            json.put("show", ShowJsonParser.ENCODER.encode(episode.getShow()));

            // Custom data
            json.put("played_at", episode.getPlayedAt());
            // A null progress leaves the key out, and it decodes back to null.
            json.put("progress", episode.getProgress());
            json.put("completed_at", episode.getCompletedAt());
            json.put("bookmarked_at", episode.getBookmarkedAt());
            json.put("liked_at", episode.getLikedAt());
            json.put("offline_at", episode.getOfflineAt());
            json.put("offline_file_path", episode.getOfflineFilepath());
            // Written with name() to pair with the decoder's valueOf.
            json.put("offline_status", episode.getOfflineStatus().name());
            json.put("autodownloaded_at", episode.getAutoDownloadedAt());
            json.put("released_at", episode.getReleasedAt());
            json.put("enqueued", episode.getEnqueued());

            return json;
        }
    };
}

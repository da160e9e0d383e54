/*
 * Converts Show to and from JSON. The decoder reads each field with a default, hands the author,
 * category and distributions to their own parsers, and wraps any failure in a JSONException;
 * PARSER reuses it for API answers. The encoder writes the same keys, so an encoded show decodes
 * back to the same values, and null distributions stay distinct from an empty list. Nested objects
 * go through UserJsonParser and ShowCategoryJsonParser in both directions.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.json.JsonDecoder;
import com.telmezo.data.json.JsonEncoder;
import com.telmezo.data.models.DistributionPlatform;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.ShowDistribution;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codecs for Show. The keys are the snake_case names of the Show fields. The encoder also writes
 * the local per-user fields, so shows stored in the database come back whole.
 */
public abstract class ShowJsonParser
{
    public final static JsonDecoder<Show> DECODER = new JsonDecoder<Show>() {
        public Show decode(JSONObject json) throws JSONException
        {
            // Null input decodes to null without entering the try.
            if (json == null) {
                return null;
            }

            // Everything below is rethrown as JSONException, including IllegalArgumentException
            // from an unknown visibility or distribution status, so callers catch only one type.
            try {
                // show_id is required, and without it the whole show fails.
                Show show = new Show(json.getInt("show_id"));

                // _string turns a missing or JSON null value into null.
                show.setTitle(_string(json, "title"));
                show.setDescription(_string(json, "description"));
                show.setSiteUrl(_string(json, "site_url"));
                // An absent author_id becomes 0.
                show.setAuthorId(json.optInt("author_id", 0));
                // A present author object must parse as a user, or the show fails.
                show.setAuthor(json.isNull("author") ? null : UserJsonParser.PARSER.parse(json.getJSONObject("author")));
                show.setEmail(_string(json, "email"));
                show.setWebsiteUrl(_string(json, "website_url"));
                show.setFacebookUrl(_string(json, "facebook_url"));
                show.setTwitterName(_string(json, "twitter_name"));
                show.setSkypeName(_string(json, "skype_name"));
                show.setSmsNumber(_string(json, "sms_number"));
                show.setTelephoneNumber(_string(json, "telephone_number"));
                show.setImageOriginalUrl(_string(json, "image_original_url"));
                show.setLastEpisodeAt(_string(json, "last_episode_at"));
                show.setEpisodesSorting(_string(json, "episodes_sorting"));
                // A null or missing category gives no category.
                show.setCategory(json.isNull("category") ? null : ShowCategoryJsonParser.DECODER.decode(json.getJSONObject("category")));
                // Missing flags default to false, and missing counts default to 0.
                show.setSupportersClubEnabled(json.optBoolean("supporters_club_enabled", false));
                show.setSupportersClubOnly(json.optBoolean("supporters_club_only", false));
                show.setListenableEpisodesCount(json.optInt("listenable_episodes_count", 0));
                show.setEditableEpisodesCount(json.optInt("editable_episodes_count", 0));
                show.setIhrStatus(_string(json, "ihr_status"));
                show.setLanguage(_string(json, "language"));
                show.setFacebookPageId(_string(json, "facebook_page_id"));
                show.setFacebookPageName(_string(json, "facebook_page_name"));
                show.setNextEpisodeSuggestedTitle(_string(json, "next_episode_suggested_title"));
                // A missing array gives null distributions rather than an empty list.
                show.setDistributions(_distributions(json.optJSONArray("distributions")));
                show.setDistributionsDuplicationWarning(json.optBoolean("distributions_duplication_warning", false));
                show.setRssFeedUrl(_string(json, "rss_feed_url"));
                // Visibility is not upper-cased, so the text must match a constant name exactly;
                // the encoder writes name(), which does.
                show.setVisibility(json.isNull("visibility") ? null : Show.Visibility.valueOf(json.getString("visibility")));

                // Local data
                show.setFavoritedAt(_string(json, "favorited_at"));
                // Like favorited_at, the local fields read missing values as null or false, so a
                // show without these keys carries no local state.
                show.setLastSeenAt(_string(json, "last_seen_at"));
                show.setAutoDownloadEnabled(json.optBoolean("autodownload_enabled", false));
                show.setNotificationsEnabled(json.optBoolean("notifications_enabled", false));
                show.setOverrideEpisodesSorting(_string(json, "override_episodes_sorting"));
                show.setSupportedAt(_string(json, "supported_at"));
                show.setOwnedAt(_string(json, "owned_at"));

                return show;
            } catch (Exception e) {
                // Only the cause's message is kept; the cause itself and its stack are dropped.
                throw new JSONException("Unable to parse show JSON: " + e.getMessage());
            }
        }
    };

    /**
     * Uses the same mapping as DECODER, offered under the API parser interface.
     */
    public final static ApiResponseJsonParser<Show> PARSER = new ApiResponseJsonParser<Show>() {
        public Show parse(JSONObject json) throws JSONException
        {
            return DECODER.decode(json);
        }
    };

    public final static JsonEncoder<Show> ENCODER = new JsonEncoder<Show>() {
        public JSONObject encode(Show show) throws JSONException
        {
            // Null encodes to null, mirroring the decoder.
            if (show == null) {
                return null;
            }

            JSONObject json = new JSONObject();

            // put leaves out null values, which the decoder reads back as null, while booleans and
            // numbers are always written.
            json.put("show_id", show.getShowId());
            json.put("title", show.getTitle());
            json.put("description", show.getDescription());
            json.put("site_url", show.getSiteUrl());
            json.put("author_id", show.getAuthorId());
            json.put("author", UserJsonParser.ENCODER.encode(show.getAuthor()));
            json.put("email", show.getEmail());
            json.put("website_url", show.getWebsiteUrl());
            json.put("facebook_url", show.getFacebookUrl());
            json.put("twitter_name", show.getTwitterName());
            json.put("skype_name", show.getSkypeName());
            json.put("sms_number", show.getSmsNumber());
            json.put("telephone_number", show.getTelephoneNumber());
            json.put("image_original_url", show.getImageOriginalUrl());
            json.put("last_episode_at", show.getLastEpisodeAt());
            json.put("episodes_sorting", show.getEpisodesSorting());
            // A null category encodes to null, so the key is left out and decodes back to no
            // category.
            json.put("category", ShowCategoryJsonParser.ENCODER.encode(show.getCategory()));
            json.put("supporters_club_enabled", show.getSupportersClubEnabled());
            json.put("supporters_club_only", show.getSupportersClubOnly());
            json.put("listenable_episodes_count", show.getListenableEpisodesCount());
            json.put("editable_episodes_count", show.getEditableEpisodesCount());
            json.put("ihr_status", show.getIhrStatus());
            json.put("language", show.getLanguage());
            json.put("facebook_page_id", show.getFacebookPageId());
            json.put("facebook_page_name", show.getFacebookPageName());
            json.put("next_episode_suggested_title", show.getNextEpisodeSuggestedTitle());
            // Null distributions leave the key out, and the decoder turns that back into null, so
            // null and an empty list stay distinct across a round trip.
            if (show.getDistributions() != null) {
                JSONArray distributions = new JSONArray();
                for (ShowDistribution d : show.getDistributions()) {
                    JSONObject item = new JSONObject();
                    // name() gives the constant in upper case, which the decoder's upper-casing
                    // reads back unchanged.
                    item.put("platform", d.getPlatform().name());
                    // A null status drops the key for this item, and the decoder then leaves the
                    // status unset.
                    item.put("status", d.getStatus() == null ? null : d.getStatus().name());
                    item.put("podcast_url", d.getPodcastUrl());
                    item.put("rejected_reason", d.getRejectedReason());
                    item.put("agreement_message", d.getAgreementMessage());
                    distributions.put(item);
                }
                json.put("distributions", distributions);
            }
            json.put("distributions_duplication_warning", show.getDistributionsDuplicationWarning());
            json.put("rss_feed_url", show.getRssFeedUrl());
            // name() gives the exact text Visibility.valueOf needs when decoding.
            json.put("visibility", show.getVisibility() == null ? null : show.getVisibility().name());

            // The local per-user fields are written under the same keys the decoder reads.
            json.put("favorited_at", show.getFavoritedAt());
            json.put("last_seen_at", show.getLastSeenAt());
            json.put("autodownload_enabled", show.getAutoDownloadEnabled());
            json.put("notifications_enabled", show.getNotificationsEnabled());
            json.put("override_episodes_sorting", show.getOverrideEpisodesSorting());
            json.put("supported_at", show.getSupportedAt());
            json.put("owned_at", show.getOwnedAt());

            return json;
        }
    };

    private static String _string(JSONObject json, String key) throws JSONException
    {
        // Missing keys and JSON null both give null; any other value is read with getString.
        return json.isNull(key) ? null : json.getString(key);
    }

    /**
     * Distributions to platforms the app does not know are left out.
     */
    private static List<ShowDistribution> _distributions(JSONArray array) throws JSONException
    {
        // A missing array stays null, so callers can tell it apart from an empty one.
        if (array == null) {
            return null;
        }

        List<ShowDistribution> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            DistributionPlatform platform;
            try {
                // Locale.ROOT keeps the upper-casing independent of the device locale. A missing
                // "platform" key throws JSONException.
                platform = DistributionPlatform.valueOf(item.getString("platform").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                // Unknown platforms are dropped, so any name other than TELMEZO is skipped; the
                // remaining items keep their order.
                continue;
            }
            ShowDistribution distribution = new ShowDistribution(platform)
                .setPodcastUrl(_string(item, "podcast_url"))
                .setRejectedReason(_string(item, "rejected_reason"))
                .setAgreementMessage(_string(item, "agreement_message"));
            // A missing or null status leaves the status unset. An unknown status makes valueOf
            // throw IllegalArgumentException, which the decoder turns into JSONException.
            if (!item.isNull("status")) {
                distribution.setStatus(ShowDistribution.Status.valueOf(item.getString("status").toUpperCase(Locale.ROOT)));
            }
            list.add(distribution);
        }
        // The list may be empty when every platform was unknown.
        return list;
    }
}

/*
 * Converts one newsfeed item JSON object into a NewsFeedItem through the shared PARSER instance,
 * handing the who list to UserJsonParser and the episodes list to EpisodeJsonParser via
 * ApiResponseListParser. Any failure, including a missing relation, surfaces as a JSONException.
 */
package com.telmezo.data.parsers;

import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiResponseListParser;
import com.telmezo.data.models.NewsFeedItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFeedItemJsonParser {
	public static final ApiResponseJsonParser<NewsFeedItem> PARSER = new ApiResponseJsonParser<NewsFeedItem>() {
		@Override
		public NewsFeedItem parse(JSONObject json) throws JSONException {
			// A null object yields null instead of an exception.
			if (json == null) {
				return null;
			}

			try {
				NewsFeedItem item;

				item = new NewsFeedItem(json.getInt("item_id"));
				item.setType(NewsFeedItem.Type.valueOf(json.getString("type")));
				// The timestamp is scaled by 1000 from seconds to milliseconds, e.g. 1500 becomes
				// 1500000.
				item.setTimestamp(json.getLong("timestamp") * 1000);
				item.setSuggested(json.optBoolean("is_suggested", false));

				// Parse who relation
				item.setWho(json.isNull("who") ? null :
						(new ApiResponseListParser<>(UserJsonParser.PARSER, "who")).parse(json));

				item.setWhoMore(json.getInt("who_more"));

				// Parse episodes relation
				item.setEpisodes(json.isNull("episodes") ? null :
						(new ApiResponseListParser<>(EpisodeJsonParser.PARSER, "episodes")).parse(json));

				// Fail on missing required relations
				if (item.getWho() == null || item.getEpisodes() == null) {
					// The ternaries above accept a null who or episodes field, but this check
					// rejects it, so both relations are required.
					throw new Exception("missing required relation in NewsFeedItem: " + json.toString());
				}

				return item;
			} catch (Exception e) {
				// Every exception, including an unknown type name rejected by valueOf, is
				// rewrapped as a JSONException that keeps only the message.
				throw new JSONException("Unable to parse newsfeed item JSON: " + e.getMessage());
			}
		}
	};

}

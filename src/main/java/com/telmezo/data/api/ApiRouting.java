/*
 * Maps route ids to URL path templates and builds a full URL by appending the template to the base
 * URL and passing the result with the caller's params to UrlUtil.buildUrl. The table is a static
 * map filled once when the class loads and only read afterwards, so every instance shares it and
 * instances differ only in base URL. Templates mark variable segments as names between colons,
 * such as :user_id:.
 */
package com.telmezo.data.api;

import com.telmezo.data.http.HttpRouting;
import com.telmezo.data.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public class ApiRouting implements HttpRouting {

	// Data
    private static final Map ROUTES = new HashMap();
    /**
     * Lookup is by exact id, so entries whose paths overlap, such as episode drafts and episode by
     * id, never compete with each other.
     */
    static
    {
        /**
         * Audio library assets
         */
        ROUTES.put("audio_library_asset_manifest", "/v1/manifest.json");
        // These two use a /v1 prefix while most other paths use /v2; all of them are appended to
        // the same base URL.
        ROUTES.put("audio_library_asset", "/v1/:asset_id:");

    	/**
    	 * Users
    	 */
    	ROUTES.put("me", "/v2/me");
    	ROUTES.put("user", "/v2/users/:user_id:");
        ROUTES.put("user_shows", "/v2/users/:user_id:/shows");
        ROUTES.put("user_favorites", "/v2/users/:user_id:/favorites");
        ROUTES.put("user_episodes", "/v2/users/:user_id:/episodes");
        ROUTES.put("user_facebook", "/v2/users/:user_id:/facebook");
        ROUTES.put("user_twitter", "/v2/users/:user_id:/twitter");
        ROUTES.put("user_youtube", "/v2/users/:user_id:/youtube");
        ROUTES.put("user_google", "/v2/users/:user_id:/google");
        ROUTES.put("user_facebook_pages", "/v2/users/:user_id:/facebook/pages");
        // This template names two users in one path, follower_id and followed_id.
        ROUTES.put("user_follow", "/v2/users/:follower_id:/followings/:followed_id:");
        ROUTES.put("user_images", "/v2/users/:user_id:/images");
        
    	/**
    	 * Shows
    	 */
    	ROUTES.put("shows", "/v2/shows");
        ROUTES.put("show", "/v2/shows/:show_id:");
        ROUTES.put("show_episodes", "/v2/shows/:show_id:/episodes");
        ROUTES.put("show_categories", "/v2/show-categories");
        ROUTES.put("category_shows", "/v2/explore/categories/:permalink:/items");
        ROUTES.put("show_distribution_check", "/v2/shows/:show_id:/distributions/:platform_id:/check");
        // Check and submit share a prefix; the check path only adds /check at the end.
        ROUTES.put("show_distribution_submit", "/v2/shows/:show_id:/distributions/:platform_id:");

        /**
         * Episodes
         */
        ROUTES.put("episode", "/v2/episodes/:episode_id:");
        // Addresses an episode by two permalinks instead of an id, under the same /v2/episodes
        // prefix as the id route.
        ROUTES.put("episode_permalink", "/v2/episodes/:user_permalink:/:episode_permalink:");
        ROUTES.put("episode_drafts", "/v2/episodes/drafts");
        // Playback events sit under /v2/playback rather than under the episode path.
        ROUTES.put("episode_playback_progress", "/v2/playback/:episode_id:/events");

        /**
    	 * Favorites
    	 */
    	ROUTES.put("favorite_shows_sync", "/v2/sync/users/:user_id:/favorites");
    	ROUTES.put("favorite_show", "/v2/users/:user_id:/favorites/:show_id:");

    	/**
    	 * Supported shows
    	 */
    	ROUTES.put("supported_shows", "/v2/users/:user_id:/supported");

    	/**
    	 * Report show interest
    	 */
    	ROUTES.put("report_show_interest", "/v2/shows/:show_id:/interested");

        /**
         * Bookmarks
         */
        ROUTES.put("bookmark_episodes_sync", "/v2/sync/users/:user_id:/bookmarks");
        // As with likes and plays below, the sync route sits under /v2/sync/users/:user_id:, while
        // the single-item route sits under /v2/users/:user_id: with the episode id last.
        ROUTES.put("bookmark_episode", "/v2/users/:user_id:/bookmarks/:episode_id:");

        /**
         * Likes
         */
        ROUTES.put("like_episodes_sync", "/v2/sync/users/:user_id:/likes");
        ROUTES.put("like_episode", "/v2/users/:user_id:/likes/:episode_id:");

        /**
         * Plays
         */
        ROUTES.put("plays_episodes_sync", "/v2/sync/users/:user_id:/plays");
        ROUTES.put("plays_episode", "/v2/users/:user_id:/plays/:episode_id:");

        /**
         * Episode likes
         */
        ROUTES.put("episode_likes", "/v2/episodes/:episode_id:/likes");

        /**
         * Episode messages
         */
        ROUTES.put("episode_messages", "/v2/episodes/:episode_id:/messages");
        ROUTES.put("episode_message", "/v2/episodes/:episode_id:/messages/:message_id:");
        ROUTES.put("report_episode_message", "/v2/episodes/:episode_id:/messages/:message_id:/report-abuse");

        /**
         * Episode chapters
         */
        ROUTES.put("episode_chapters", "/v2/episodes/:episode_id:/chapters");
        // Unlike the user sync routes, channels_sync has no user segment.
        ROUTES.put("channels_sync", "/v2/sync/channels");
        ROUTES.put("channel_episodes", "/v2/channels/:channel_id:/episodes");

        /**
         * Blocked users
         */
        ROUTES.put("blocked_user", "/v2/users/:user_id:/blocks/:blocked_id:");
        ROUTES.put("blocked_users", "/v2/users/:user_id:/blocks");

        /**
    	 * OAuth2
    	 */
    	ROUTES.put("oauth_token", "/oauth2/token");
        // The token endpoint has no version prefix, while the redirect sits under /v2/auth.
        ROUTES.put("oauth_redirect", "/v2/auth/sso");
    	
    	/**
    	 * Google
    	 */
        ROUTES.put("google_exchange_code", "/v2/google/exchange-code");
        
        /**
    	 * Search
    	 */
        ROUTES.put("search", "/v2/search");

        /**
         * User statistics
         */
        ROUTES.put("user_statistics_overall", "/v2/users/:user_id:/statistics");
        ROUTES.put("user_statistics_plays", "/v2/users/:user_id:/statistics/plays");
        
        /**
    	 * Discover Lists
    	 */
        ROUTES.put("discover_lists", "/v2/discover/lists");
        // The user id sits between lists/users and the fixed suggested segment.
        ROUTES.put("suggested_episodes_discover_list", "/v2/discover/lists/users/:user_id:/suggested");
        ROUTES.put("discover_list_shows", "/v2/discover/lists/:list_id:/shows");

        /**
         * Notifications
         */
        ROUTES.put("notifications_sync", "/v2/sync/users/:user_id:/notifications");
        ROUTES.put("notifications_mark_read", "/v2/users/:user_id:/notifications/read");

        /**
         * Push notifications
         */
        ROUTES.put("push_notifications_sync", "/v2/sync/users/:user_id:/push-notifications");

        /**
         * Recording config
         */
        ROUTES.put("recording_config", "/v2/me/recording/config");

        /**
         * Help discussions
         */
        ROUTES.put("help_discussions", "/help/discussions");
    }


    // Data
    private final String _baseUrl;
	
	/**
	 * The base is concatenated as-is with templates that begin with a slash, so a base with a
	 * trailing slash produces a double slash; a base of X gives X/v2/me for the id me.
	 */
	public ApiRouting(String baseUrl) {
		_baseUrl = baseUrl;
	}

	@Override
	public String route(String id, Map params) {
		// Unknown ids return null instead of throwing, so callers have to handle a null URL.
		if( ! ROUTES.containsKey(id)) return null;

		// The cast is needed because ROUTES is a raw map.
		return UrlUtil.buildUrl(_baseUrl + (String) ROUTES.get(id), params);
	}
}

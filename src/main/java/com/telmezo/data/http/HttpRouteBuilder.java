/*
 * Turns models into browser page URLs and media URLs. Each page builder returns the model's own
 * site URL when it is non-null, and otherwise builds one from the AppConfig www base and the model
 * id. The stitched URL merges its query parameters before handing them to UrlUtil.
 */
package com.telmezo.data.http;

import com.telmezo.data.config.AppConfig;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the web page URLs of episodes, shows and users (the site_url the API gives, else one
 * under the www base URL) and the playable URL of an episode.
 */
public class HttpRouteBuilder {
    private final AppConfig _appConfig;

    public HttpRouteBuilder(AppConfig appConfig) {
        _appConfig = appConfig;
    }

    public String buildEpisodeUrl(Episode episode) {
        // Example: an episode with id 42 and no site URL gives the www base URL followed by
        // /episodes/42. Only null triggers that fallback, so an empty site URL is returned as is.
        return episode.getSiteUrl() != null ? episode.getSiteUrl() : _appConfig.getWwwBaseUrl() + "/episodes/" + episode.getEpisodeId();
    }

    public String buildShowUrl(Show show) {
        return show.getSiteUrl() != null ? show.getSiteUrl() : _appConfig.getWwwBaseUrl() + "/shows/" + show.getShowId();
    }

    public String buildUserUrl(User user) {
        return user.getSiteUrl() != null ? user.getSiteUrl() : _appConfig.getWwwBaseUrl() + "/users/" + user.getUserId();
    }

    /**
     * The media URL with the playback token and the privacy signals as query parameters.
     */
    public String buildEpisodeStitchedUrl(Episode episode, String playbackToken, Map<String, String> privacySignals) {
        Map<String, String> params = new HashMap<>();
        if (privacySignals != null) {
            params.putAll(privacySignals);
        }
        if (playbackToken != null) {
            // The token is added after the privacy signals, so any token key among them is
            // overwritten. With a null playback token, such a key is left in place.
            params.put("token", playbackToken);
        }
        return UrlUtil.buildUrl(episode.getMediaUrl(), params);
    }
}

/*
 * Converts between app episodes and Cast queue items. For each episode, encode builds a stitched
 * stream URL from the app config, the SSO token and the privacy signals, and adds display metadata
 * and the episode's JSON. decode reads that JSON back into an episode. The list form of decode
 * drops items that give null, so its result may be shorter than its input but is never null.
 */
package com.telmezo.playback.cast;

import android.net.Uri;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.common.images.WebImage;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.http.HttpRouteBuilder;
import com.telmezo.data.managers.ConsentManager;
import com.telmezo.data.models.AuthSSO;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns episodes into Cast queue items and back. Each item carries the whole episode as JSON in its
 * custom data, so decoding gives back an equal episode.
 */
public abstract class MediaQueueItemFactory {

    public abstract List<MediaQueueItem> encode(List<Episode> episodes, AuthSSO sso);

    public abstract Episode decode(MediaQueueItem item);

    public List<Episode> decode(List<MediaQueueItem> items) {
        List<Episode> episodes = new ArrayList<>();
        // A null list gives an empty list rather than null, so callers can iterate over the result
        // without checking.
        if (items == null) return episodes;
        for (MediaQueueItem item : items) {
            Episode episode = decode(item);
            // Items that do not decode are dropped: with three items where the second has no
            // custom data, the result holds two episodes.
            if (episode != null) episodes.add(episode);
        }
        return episodes;
    }

    public static class Android extends MediaQueueItemFactory {
        /**
         * Logs under the outer class's name, so entries from this subclass appear as
         * MediaQueueItemFactory.
         */
        private static final Logger LOGGER = LoggerFactory.getLogger(MediaQueueItemFactory.class);

        private final AppConfig _appConfig;
        private final ConsentManager _consentManager;

        /** Decoding only. */
        public Android(AppConfig appConfig) {
            // With no ConsentManager, encode passes null privacy signals when it builds URLs.
            this(appConfig, null);
        }

        public Android(AppConfig appConfig, ConsentManager consentManager) {
            _appConfig = appConfig;
            _consentManager = consentManager;
        }

        @Override
        public List<MediaQueueItem> encode(List<Episode> episodes, AuthSSO sso) {
            List<MediaQueueItem> items = new ArrayList<>();
            // episodes must not be null, because iterating it would throw. Each episode is encoded
            // in its own try, so a failure is logged and skipped, and the result can be shorter
            // than the input.
            for (Episode episode : episodes) {
                try {
                    // The token is passed only when an SSO is present and valid; otherwise null
                    // goes in its place. A new route builder is made for each episode.
                    String url = new HttpRouteBuilder(_appConfig).buildEpisodeStitchedUrl(
                        episode,
                        sso != null && sso.isValid() ? sso.getToken() : null,
                        _consentManager != null ? _consentManager.getPrivacySignals() : null);

                    MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
                    // An empty string replaces a missing title so KEY_TITLE is always set; the
                    // artist and image are simply left out when absent.
                    metadata.putString(MediaMetadata.KEY_TITLE, episode.getTitle() != null ? episode.getTitle() : "");
                    if (episode.getShow() != null && episode.getShow().getTitle() != null) {
                        metadata.putString(MediaMetadata.KEY_ARTIST, episode.getShow().getTitle());
                    }
                    if (episode.getImageOriginalUrl() != null) {
                        metadata.addImage(new WebImage(Uri.parse(episode.getImageOriginalUrl())));
                    }

                    // Live episodes get STREAM_TYPE_LIVE and all others get STREAM_TYPE_BUFFERED;
                    // every item declares audio/mpeg.
                    MediaInfo info = new MediaInfo.Builder(url)
                        .setStreamType(episode.isLive() ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED)
                        .setContentType("audio/mpeg")
                        .setMetadata(metadata)
                        .build();

                    JSONObject customData = new JSONObject();
                    // decode reads the full episode JSON back from the key "episode", so both
                    // methods must use the same key.
                    customData.put("episode", EpisodeJsonParser.ENCODER.encode(episode));
                    // With autoplay set, each item starts playing by itself when it becomes the
                    // current item in the Cast queue.
                    items.add(new MediaQueueItem.Builder(info).setAutoplay(true).setCustomData(customData).build());
                } catch (Exception e) {
                    LOGGER.error("Unable to encode episode " + episode.getEpisodeId() + " for cast", e);
                }
            }
            return items;
        }

        @Override
        public Episode decode(MediaQueueItem item) {
            // Items without custom data, such as ones not built by encode, give null without
            // logging.
            if (item == null || item.getCustomData() == null) return null;
            try {
                // A missing "episode" key or malformed JSON throws here, and the catch logs it and
                // returns null.
                return EpisodeJsonParser.DECODER.decode(item.getCustomData().getJSONObject("episode"));
            } catch (Exception e) {
                LOGGER.error("Unable to decode cast item " + MediaQueueItemHelper.getDescription(item), e);
                return null;
            }
        }
    }
}

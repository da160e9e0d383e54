/*
 * Defines analytics action names and helpers that build event labels. LabelPlayBuilder takes
 * chained calls, each appending a "key: value" segment for a non-null argument and skipping null
 * ones, and build() returns the joined text. Static helpers form the show label and the deeplink
 * action value.
 */
package com.telmezo.android.radio.analytics;

import com.telmezo.data.models.Channel;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;

import java.util.Locale;

/**
 * List of globally defined analytics events
 */
public class AnalyticsEvent {

    public static String ACTION_SHARE_APP = "ShareApp";


    /**********************************************************************************************
     *
     * Labels
     *
     **********************************************************************************************/

    public static class LabelPlayBuilder {

        private final StringBuffer _string = new StringBuffer();

        /**
         * A separator is added only when text already exists, so the first segment has no leading
         * " | ". For example, channel(c) then episode(e) with id 42 gives "channel: <name> |
         * episode: 42".
         */
        private void _prepareAppend() {
            if (_string.length() > 0) {
                _string.append(" | ");
            }
        }

        public String build() {
            return _string.toString();
        }

        public LabelPlayBuilder channel(Channel channel) {
            if (channel != null) {
                _prepareAppend();
                _string.append(String.format("channel: %s", channel.getName()));
            }
            return this;
        }

        public LabelPlayBuilder show(Show show) {
            if (show != null) {
                _prepareAppend();
                _string.append(String.format("show: %s", show.getTitle()));
            }
            return this;
        }

        public LabelPlayBuilder playlist(UserCollection collection) {
            if (collection != null) {
                _prepareAppend();
                // The playlist segment records the collection's type rather than a title.
                _string.append(String.format("playlist: %s", collection.getType()));
            }
            return this;
        }

        public LabelPlayBuilder episode(Episode episode) {
            if (episode != null) {
                _prepareAppend();
                // Locale.US keeps the episode id in ASCII digits whatever the device locale is.
                _string.append(String.format(Locale.US, "episode: %d", episode.getEpisodeId()));
            }
            return this;
        }
    }

    /**
     * Returns the label for the reverse episodes order event.
     */
    public static String LabelReverseEpisodesOrder(Show show) {
        // Callers must pass a non-null show, because getShowId is called with no check.
        return "show_" + show.getShowId();
    }

    /**********************************************************************************************
     *
     * Values deeplink actions
     *
     **********************************************************************************************/

    public static String DeeplinkAction(String action) {
        // A null action becomes "unknown", so the event always carries a value.
        return (action == null ? "unknown" : action);
    }

}

/*
 * Turns a possibly null User or Date into the string and number values sent with analytics events,
 * and builds UTM parameter maps. Every method is static, and three of them return null when the
 * user or date is missing.
 */
package com.telmezo.data.analytics;

import com.telmezo.data.models.User;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public abstract class AnalyticsUtil {

    /**
     * Each constant carries the fixed text that the second createUtmParams puts under utm_source.
     */
    public enum SourceApp {
        RADIO    ("radioandroid"),
        STUDIO   ("studioandroid");

        private final String name;

        private SourceApp(String name) {
            this.name = name;
        }

        public String value() {
            return this.name;
        }
    }

    public static String createUserId(User user) {
        if( user == null) {
            return null;
        } else {
            // Concatenating with an empty string yields the id's text form, so an id of 42 becomes
            // "42".
            return "" + user.getUserId();
        }
    }

    public static String createUserType(User user) {
        if (user == null) {
            return "not-logged";
        }

        // Pro is checked before producer, so a user for whom both checks are true is reported as
        // producer-pro.
        if (user.isPro()) {
            return "producer-pro";
        } else if (user.isProducer()) {
            return "producer-free";
        } else {
            return "listener";
        }
    }

    public static Long getAmplitudeAvailableStorage(User user) {
        if (user == null || user.getFeatures() == null) {
            return null;
        }

        // Unlimited storage is reported as -1
        if (!user.getFeatures().hasLimitedAudioStorage()) {
            return Long.valueOf(-1);
        }

        Long availableSize = user.getFeatures().getAvailableStorage();
        if (availableSize == null) {
            return null;
        }

        // Integer division by 3,600,000 drops the remainder, so 5,400,000 gives 1 and anything
        // below 3,600,000 gives 0.
        return Long.valueOf(availableSize / (1000 * 60 * 60)); // The value we send is the available storage quota expressed in hours
    }

    public static String formatAmplitudeTimestamp(Date timestamp) {
        if (timestamp == null) {
            return null;
        }

        // Always formatted in UTC, so the same instant produces the same text whatever the
        // device's time zone is.
        return FormatUtil.formatTimestampIso8601(timestamp, TimeZone.getTimeZone("UTC"));
    }

    public static HashMap createUtmParams(String utmMedium, String utmSource, String utmCampaign) {
        return ObjectUtil.mapStrings(
                "utm_medium", utmMedium,
                "utm_source", utmSource,
                "utm_campaign", utmCampaign
        );
    }

    public static HashMap createUtmParams(SourceApp utmSource, String utmCampaign) {
        // The medium is fixed to app, and a null utmSource throws NullPointerException at value().
        return ObjectUtil.mapStrings(
                "utm_medium", "app",
                "utm_source", utmSource.value(),
                "utm_campaign", utmCampaign
        );
    }
}

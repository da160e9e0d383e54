/*
 * Builds ads API requests through AdsClient. getAudioAds sends a GET to the "audio_ad" route whose
 * URL parameters merge caller options, manager defaults and values derived from the app and the
 * user, and parses the "ads" key of the response into a list. trackEvent calls the URL carried by
 * a tracking entry.
 */
package com.telmezo.ads;

import com.telmezo.data.api.ApiResponseListParser;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.models.AudioAdEventTracking;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.AudioAdJsonParser;
import com.telmezo.data.util.DateUtil;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * The ads repository.
 */
public class AdsRepository {

    /**
     * The ads api client.
     */
    private final AdsClient _ads;

    /**
     * Ctor.
     */
    public AdsRepository(AdsClient ads) {
        _ads = ads;
    }

    /**
     * Return the list of available audio ads.
     */
    public Observable<List<AudioAd>> getAudioAds(User loggedUser, String appId, HashMap<String, String> options, HashMap<String, String> defaultOptions) {
        HashMap<String, String> defaults;

        // Gender is sent as its first character, e.g. "female" becomes "f", and is null without a
        // user or gender; age is computed from the birthday, or from null when no user.
        defaults = ObjectUtil.mapStrings(
            // Server parameters
            "banner_sizes", AudioAdBanner.Size.MEDIUM_RECT.toString(),
            "banner_formats", "image",

            // User related data
            "client_gender", loggedUser != null && loggedUser.getGender() != null ? loggedUser.getGender().substring(0, 1) : null,
            "client_age", DateUtil.calculateAgeFromBirthday(loggedUser != null ? loggedUser.getBirthday() : null),

            // App related data
            "client_app_id", appId
        );

        // All three maps go to ObjectUtil.merge, which decides which one wins when a key appears
        // more than once.
        return _ads.request(new AdsClient.RequestBuilder<List<AudioAd>>()
            .get()
            .route("audio_ad")
            .urlParams(ObjectUtil.merge(options, defaultOptions, defaults))
            .parser(new ApiResponseListParser<>(AudioAdJsonParser.PARSER, "ads"))
        );
    }

    /**
     * Track an event.
     */
    public Observable<Void> trackEvent(AudioAdEventTracking event) {
        // Uses the tracking entry's method, falling back to POST, and passes its full URL as the
        // route, with no parser.
        return _ads.request(new AdsClient.RequestBuilder<Void>()
            .method((event.getMethod() != null ? event.getMethod().toString() : "POST"))
            .route(event.getUrl())
        );
    }
}

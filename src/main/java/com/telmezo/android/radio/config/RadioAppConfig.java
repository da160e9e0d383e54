/*
 * Fills the shared AppConfig base once, in the constructor, through one chain of setters. The
 * dynamic links base URL is also kept in a field of its own for getDynamicLinksBaseURL. The
 * environment decides the servers and the API app id and secret, the Context gives the package
 * name and string resources, and the analytics, event and crash reporting switches are all off. It
 * also replaces the base class's default user agent with one built from the values the chain set.
 */
package com.telmezo.android.radio.config;

import android.content.Context;
import android.os.Build;

import com.telmezo.android.R;
import com.telmezo.data.config.AppConfig;
import com.telmezo.data.config.AppEnvironment;

/**
 * The app's settings: servers from the environment, scheme and link domain from the resources,
 * version from the build. No key or secret of the outside services is known here: they stay empty
 * (the obfuscated ones are read through StringUtil.deobfuscate, which takes ""), except the Intercom
 * verification secret, unset (null) so that no user hash is made, and the Facebook and Google sign-in
 * ids, whose SDKs refuse empty ones: those are placeholders from the resources.
 */
public class RadioAppConfig extends AppConfig
{
    private final String _dynamicLinksBaseURL;

    public RadioAppConfig(Context context, AppEnvironment environment)
    {
        // Read once, so the field and the base class get the same value.
        _dynamicLinksBaseURL = environment.getDynamicLinksBaseUrl();

        setAppPackageName(context.getPackageName())
            .setAppVersion("4.39.4")
            .setAppBuildNumber("1323")
            .setAppRelaseDate("2025-06-27")
            .setApiBaseUrl(environment.getApiBaseUrl())
            .setMobileApiBaseURL(environment.getMobileApiBaseUrl())
            .setUnsplashApiBaseURL(environment.getUnsplashApiBaseUrl())
            .setWwwBaseUrl(environment.getWwwBaseUrl())
            .setDynamicLinksBaseURL(_dynamicLinksBaseURL)
            .setAppScheme(context.getString(R.string.app_scheme))
            .setAppsflyerBrandDomain(context.getString(R.string.appsflyer_links_domain))
            .setApiAppId(environment.getApiAppId())
            .setApiAppSecret(environment.getApiAppSecret())
            .setPusherAppKey("")
            .setFacebookAppId(context.getString(R.string.facebook_app_id))
            .setTwitterConsumer("", "")
            .setTwitterCallbackURL("")
            .setGoogleClientId(context.getString(R.string.google_client_id))
            .setAmplitudeApiKey("")
            .setAmplitudeEventsEnabled(false)
            .setFirebaseEventsEnabled(false)
            .setCrashReportingEnabled(false)
            .setIntercomApiKey("")
            .setIntercomAppId("")
            .setIntercomVerificationSecret(null)
            .setIntercomEnabled(false)
            .setAppsFlyerDevKey("")
            .setUnsplashAccessKey("")
            .setUnsplashSecretKey("");
    }

    /**
     * Returns the environment's value from construction; the field is final, so it never changes
     * afterwards.
     */
    public String getDynamicLinksBaseURL()
    {
        return _dynamicLinksBaseURL;
    }

    @Override
    protected String _createDefaultUserAgent()
    {
        // E.g. version 2.0, package a.b and build 5 on a device reporting Android 14 give the
        // fixed prefix followed by "/2.0 (a.b; build 5; Android 14)".
        return "Telmezo/" + getAppVersion() + " (" + getAppPackageName() + "; build " + getAppBuildNumber() + "; Android " + Build.VERSION.RELEASE + ")";
    }
}

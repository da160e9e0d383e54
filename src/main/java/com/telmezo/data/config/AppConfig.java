package com.telmezo.data.config;

import com.telmezo.data.util.StringUtil;

/**
 * Subclasses must implement _createDefaultUserAgent; every other value comes from the setters, and
 * a plain getter called before its setter returns null, or false for the flags.
 */
public abstract class AppConfig
{
    /**
     * Named as a store id, but written and read only through the package-name accessors.
     */
    private String _storeAppId;
    private String _apiAppId;
    private String _apiAppSecret;
    private String _appCodename;
    private String _appVersion;
    private String _appBuildNumber;
    /**
     * Written by setAppRelaseDate and read by getAppReleaseDate; the two accessor names are
     * spelled differently.
     */
    private String _appRelaseDate;
    private String _apiBaseUrl;
    private String _mobileApiBaseURL;
    private String _unsplashApiBaseURL;
    private String _wwwBaseUrl;
    private String _pusherAppKey;
    private boolean _crashReportingEnabled;
    private String _dynamicLinksBaseURL;
    private String _facebookAppId;
    private String _twitterConsumerKey;
    private String _twitterConsumerSecret;
    private String _twitterCallbackURL;
    private String _amplitudeApiKey;
    private boolean _amplitudeEventsEnabled;
    private String _googleClientId;
    private String _userAgent;
    private boolean _firebaseEventsEnabled;
    private String _appScheme;
    private String _intercomApiKey;
    private String _intercomAppId;
    private String _intercomVerificationSecret;
    private boolean _intercomEnabled;
    private String _appsFlyerDevKey;
    private String _appsflyerBrandDomain;
    private String _unsplashAccessKey;
    private String _unsplashSecretKey;


    /**
     * Returns this, so calls can be strung together, e.g.
     * config.setAppPackageName(name).setAppVersion(version).
     */
    public AppConfig setAppPackageName(String packageName)
    {
        _storeAppId = packageName;
        return this;
    }

    public String getAppPackageName()
    {
        return _storeAppId;
    }


    public AppConfig setApiAppId(String apiAppId)
    {
        _apiAppId = apiAppId;
        return this;
    }

    public String getApiAppId()
    {
        return _apiAppId;
    }


    public AppConfig setApiAppSecret(String apiAppSecret)
    {
        _apiAppSecret = apiAppSecret;
        return this;
    }

    public String getApiAppSecret()
    {
        return StringUtil.deobfuscate(_apiAppSecret);
    }

    public AppConfig setAppCodename(String appCodename)
    {
        _appCodename = appCodename;
        return this;
    }

    public String getAppCodename()
    {
        return _appCodename;
    }

    public AppConfig setAppVersion(String appVersion)
    {
        _appVersion = appVersion;
        return this;
    }

    public String getAppVersion()
    {
        return _appVersion;
    }

    public AppConfig setAppBuildNumber(String buildNumber)
    {
        _appBuildNumber = buildNumber;
        return this;
    }

    public String getAppBuildNumber()
    {
        return _appBuildNumber;
    }

    public AppConfig setAppRelaseDate(String relaseDate)
    {
        _appRelaseDate = relaseDate;
        return this;
    }

    public String getAppReleaseDate()
    {
        return _appRelaseDate;
    }

    public AppConfig setApiBaseUrl(String apiBaseUrl)
    {
        _apiBaseUrl = apiBaseUrl;
        return this;
    }

    public String getApiBaseUrl()
    {
        return _apiBaseUrl;
    }

    public AppConfig setMobileApiBaseURL(String mobileApiBaseURL)
    {
        _mobileApiBaseURL = mobileApiBaseURL;
        return this;
    }

    public String getMobileApiBaseURL()
    {
        return _mobileApiBaseURL;
    }

    public AppConfig setUnsplashApiBaseURL(String unsplashApiBaseURL)
    {
        _unsplashApiBaseURL = unsplashApiBaseURL;
        return this;
    }

    public String getUnsplashApiBaseURL()
    {
        return _unsplashApiBaseURL;
    }

    public AppConfig setWwwBaseUrl(String wwwBaseUrl)
    {
        _wwwBaseUrl = wwwBaseUrl;
        return this;
    }

    public String getWwwBaseUrl()
    {
        return _wwwBaseUrl;
    }

    public AppConfig setPusherAppKey(String appKey)
    {
        _pusherAppKey = appKey;
        return this;
    }

    /**
     * Like the other boolean flags here, stays false until its setter is called.
     */
    public AppConfig setCrashReportingEnabled(boolean enabled)
    {
        _crashReportingEnabled = enabled;
        return this;
    }

    public boolean isCrashReportingEnabled()
    {
        return _crashReportingEnabled;
    }

    public AppConfig setDynamicLinksBaseURL(String dynamicLinksBaseURL)
    {
        _dynamicLinksBaseURL = dynamicLinksBaseURL;
        return this;
    }

    public AppConfig setFacebookAppId(String facebookAppId)
    {
        _facebookAppId =facebookAppId;
        return this;
    }

    public String getFacebookAppId()
    {
        return _facebookAppId;
    }

    public AppConfig setTwitterConsumer(String key, String secret)
    {
        _twitterConsumerKey = key;
        _twitterConsumerSecret = secret;
        return this;
    }

    public String getTwitterConsumerKey()
    {
        return  _twitterConsumerKey;
    }

    public String getTwitterConsumerSecret()
    {
        return  StringUtil.deobfuscate(_twitterConsumerSecret);
    }

    public AppConfig setTwitterCallbackURL(String callbackUrl)
    {
        _twitterCallbackURL = callbackUrl;
        return this;
    }

    public String getTwitterCallbackURL()
    {
        return _twitterCallbackURL;
    }

    public AppConfig setAmplitudeApiKey(String amplitudeApiKey)
    {
        _amplitudeApiKey = amplitudeApiKey;
        return this;
    }

    public String getAmplitudeApiKey()
    {
        return _amplitudeApiKey;
    }

    public AppConfig setAmplitudeEventsEnabled(boolean enabled)
    {
        _amplitudeEventsEnabled = enabled;
        return this;
    }

    public boolean isAmplitudeEventsEnabled()
    {
        return _amplitudeEventsEnabled;
    }

    public AppConfig setGoogleClientId(String googleClientId)
    {
        _googleClientId = googleClientId;
        return this;
    }

    public String getGoogleClientId()
    {
        return _googleClientId;
    }

    /**
     * Called from getUserAgent only while the cached value is null, so normally once per instance;
     * a null result makes the next getUserAgent call run it again.
     */
    protected abstract String _createDefaultUserAgent();

    /**
     * There is no user-agent setter, so this hook is the only source of the value; after the first
     * non-null result the same string is returned every time.
     */
    public String getUserAgent()
    {
        if (_userAgent == null) {
            _userAgent = _createDefaultUserAgent();
        }

        return _userAgent;
    }

    public AppConfig setFirebaseEventsEnabled(boolean enabled)
    {
        _firebaseEventsEnabled = enabled;
        return this;
    }

    public boolean isFirebaseEventsEnabled()
    {
        return _firebaseEventsEnabled;
    }

    public String getAppScheme()
    {
        return _appScheme;
    }

    public AppConfig setAppScheme(String appScheme)
    {
        _appScheme = appScheme;
        return this;
    }


    public AppConfig setIntercomApiKey(String intercomApiKey) {
        _intercomApiKey = intercomApiKey;
        return this;
    }

    public String getIntercomApiKey() {
        return StringUtil.deobfuscate(_intercomApiKey);
    }


    public AppConfig setIntercomAppId(String intercomAppId) {
        _intercomAppId = intercomAppId;
        return this;
    }
    public String getIntercomAppId() {
        return _intercomAppId;
    }

    public AppConfig setIntercomVerificationSecret(String verificationSecret) {
        _intercomVerificationSecret = verificationSecret;
        return this;
    }
    public String getIntercomVerificationSecret() {
        return _intercomVerificationSecret != null ? StringUtil.deobfuscate(_intercomVerificationSecret) : null;
    }

    public AppConfig setIntercomEnabled(boolean enabled)
    {
        _intercomEnabled = enabled;
        return this;
    }

    public String getAppsFlyerDevKey()
    {
        return StringUtil.deobfuscate(_appsFlyerDevKey);
    }

    public AppConfig setAppsFlyerDevKey(String appsFlyerDevKey)
    {
        _appsFlyerDevKey = appsFlyerDevKey;
        return this;
    }

    public AppConfig setAppsflyerBrandDomain(String appsflyerBrandDomain)
    {
        _appsflyerBrandDomain = appsflyerBrandDomain;
        return this;
    }

    public String getUnsplashAccessKey()
    {
        return StringUtil.deobfuscate(_unsplashAccessKey);
    }

    public AppConfig setUnsplashAccessKey(String accessKey)
    {
        _unsplashAccessKey = accessKey;
        return this;
    }

    public AppConfig setUnsplashSecretKey(String secretKey)
    {
        _unsplashSecretKey = secretKey;
        return this;
    }
}

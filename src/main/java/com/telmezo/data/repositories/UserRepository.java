package com.telmezo.data.repositories;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponsePagerParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.models.ApiApplication;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ApiErrorOauthJsonParser;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.parsers.AuthSSOJsonParser;
import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.util.ObjectUtil;

import io.reactivex.Observable;

import java.util.Map;

/**
 * Builds the auth and user API calls. Every oauth_token grant sends the app's client ID and secret
 * with scope "basic telmezo". It parses the token from the response body and reads failures with
 * the OAuth error parser.
 */
public class UserRepository {

    private final ApiClient _api;
    private final ApiApplication _apiApplication;

    /**
     * Create a new user repository.
     */
    public UserRepository(ApiClient apiClient, ApiApplication apiApplication) {
        _api = apiClient;

        _apiApplication = apiApplication;
    }

    /**
     * Authenticate with given credentials.
     *
     * @param username Username
     * @param password Password
     */
    public Observable authenticateWithCredentials(String username, String password) {
        // Plain password grant. No terms flag is sent.
        Map params = ObjectUtil.mapStrings(
            "client_id", _apiApplication.getClientId(),
            "client_secret", _apiApplication.getClientSecret(),
            "grant_type", "password",
            "username", username,
            "password", password,
            "scope", "basic telmezo");

        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("oauth_token")
                .bodyParams(params)
                .parser(ApiTokenJsonParser.PARSER)
                .errorParser(ApiErrorOauthJsonParser.PARSER));
    }

    /**
     * Authenticate with facebook.
     *
     * @param token Facebook token
     * @param termsAccepted Terms and conditions has been accepted
     */
    public Observable authenticateWithFacebook(String token, boolean termsAccepted) {
        // The terms flag is sent as the string "true" or "false", like every other parameter in
        // the body map.
        Map params = ObjectUtil.mapStrings(
            "client_id", _apiApplication.getClientId(),
            "client_secret", _apiApplication.getClientSecret(),
            "grant_type", "urn:telmezo:oauth2:grant-type:facebook",
            "access_token", token,
            "scope", "basic telmezo",
            "terms_accepted", termsAccepted ? "true" : "false");

        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("oauth_token")
                .bodyParams(params)
                .parser(ApiTokenJsonParser.PARSER)
                .errorParser(ApiErrorOauthJsonParser.PARSER));
    }

    /**
     * Authenticate with twitter.
     *
     * @param token Twitter token
     * @param tokenSecret Twitter token secret
     * @param termsAccepted Terms and conditions has been accepted
     */
    public Observable authenticateWithTwitter(String token, String tokenSecret, boolean termsAccepted) {
        // Unlike the Facebook and Google grants, this one sends both the token and its secret,
        // under "token" and "token_secret".
        Map params = ObjectUtil.mapStrings(
            "client_id", _apiApplication.getClientId(),
            "client_secret", _apiApplication.getClientSecret(),
            "grant_type", "urn:telmezo:oauth2:grant-type:twitter",
            "token", token,
            "token_secret", tokenSecret,
            "scope", "basic telmezo",
            "terms_accepted", termsAccepted ? "true" : "false");

        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("oauth_token")
                .bodyParams(params)
                .parser(ApiTokenJsonParser.PARSER)
                .errorParser(ApiErrorOauthJsonParser.PARSER));
    }

    /**
     * Authenticate with google.
     *
     * @param token Google token
     * @param termsAccepted Terms and conditions has been accepted
     */
    public Observable authenticateWithGoogle(String token, boolean termsAccepted) {
        Map params = ObjectUtil.mapStrings(
            "client_id", _apiApplication.getClientId(),
            "client_secret", _apiApplication.getClientSecret(),
            "grant_type", "urn:telmezo:oauth2:grant-type:google",
            "access_token", token,
            "scope", "basic telmezo",
            "terms_accepted", termsAccepted ? "true" : "false");

        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("oauth_token")
                .bodyParams(params)
                .parser(ApiTokenJsonParser.PARSER)
                .errorParser(ApiErrorOauthJsonParser.PARSER));
    }

    /**
     * Authenticate by signing up an account.
     *
     * @param fullname User full name
     * @param email User email
     * @param password User password
     * @param appCheckToken Firebase App Check token
     */
    public Observable authenticateWithSignup(String fullname, String email, String password, String appCheckToken) {
        // Signup always sends terms_accepted "true", so acceptance must be gathered before this
        // call. The App Check token is forwarded as given.
        Map params = ObjectUtil.mapStrings(
            "client_id", _apiApplication.getClientId(),
            "client_secret", _apiApplication.getClientSecret(),
            "grant_type", "urn:telmezo:oauth2:grant-type:signup",
            "fullname", fullname,
            "email", email,
            "password", password,
            "scope", "basic telmezo",
            "terms_accepted", "true",
            "firebase_appcheck_token", appCheckToken);

        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("oauth_token")
                .bodyParams(params)
                .parser(ApiTokenJsonParser.PARSER)
                .errorParser(ApiErrorOauthJsonParser.PARSER));
    }

    /**
     * Exchange a Google auth code with an API token.
     *
     * @param exchangeCode The code to exchange
     */
    public Observable<ApiToken> exchangeGoogleCode(String exchangeCode) {
        // Unlike the oauth_token grants, the token here is read with API_PARSER from inside a
        // "token" wrapper, and no OAuth error parser is set.
        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("google_exchange_code")
                .bodyParams(ObjectUtil.mapStrings(
                    "exchange_code", exchangeCode))
                .parser(new ApiResponseEntityParser(ApiTokenJsonParser.API_PARSER, "token")));
    }

    /**
     * Invalidate the API token.
     */
    public Observable invalidateAuthentication(ApiToken token) {
        // The DELETE is authenticated with the token being invalidated. No parser is set.
        return _api
            .request(new ApiClient.RequestBuilder()
                .delete()
                .route("oauth_token")
                .auth(token));
    }

    /**
     * Edit the user properties.
     *
     * @param userId User ID to edit
     * @param params New user properties
     */
    public Observable<User> edit(int userId, Map params) {
        return _api.request(
            new ApiClient.RequestBuilder()
                .post()
                .route("user")
                .urlParams(ObjectUtil.mapStrings("user_id", userId))
                .bodyParams(params)
                .parser(new ApiResponseEntityParser(UserJsonParser.PARSER, "user")));
    }

    /**
     * Get the ME user.
     *
     * @param token Auth token
     */
    public Observable<User> getMe(ApiToken token) {
        // Runs as a background request, authenticated with the token passed in.
        return _api.request(
            new ApiClient.RequestBuilder()
                .get()
                .route("me")
                .background(true)
                .parser(new ApiResponseEntityParser(UserJsonParser.PARSER, "user"))
                .auth(token));
    }

    /**
     * Fetch the user.
     *
     * @param extraExports Also fetch the user following export
     */
    public Observable<User> getUser(int userId, boolean extraExports) {
        // extraExports adds the user_following export. Otherwise no export parameter is sent.
        Map urlParams = ObjectUtil.mapStrings("user_id", userId);

        if (extraExports) {
            urlParams.put("export", "user_following");
        }

        return _api.request(
            new ApiClient.RequestBuilder()
                .get()
                .route("user")
                .urlParams(urlParams)
                .parser(new ApiResponseEntityParser(UserJsonParser.PARSER, "user")));
    }

    /**
     * Get the user with given ID.
     *
     * @param userId User ID
     */
    public Observable<User> getUser(String userId) {
        // The ID string is sent as given.
        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("user")
                .urlParams(ObjectUtil.mapStrings("user_id", userId))
                .parser(new ApiResponseEntityParser(UserJsonParser.PARSER, "user")));
    }

    /**
     * Get users blocked by given user.
     *
     * @param userId User ID
     * @param limit Limit
     */
    public Observable<ApiPager<User>> getBlockedUsers(int userId, int limit) {
        return _api
            .request(new ApiClient.RequestBuilder()
                .get()
                .route("blocked_users")
                .urlParams(ObjectUtil.mapStrings(
                    "user_id", userId,
                    "limit", limit))
                .parser(new ApiResponsePagerParser(UserJsonParser.PARSER)));
    }

    /**
     * Block a user.
     */
    public Observable blockUser(User user, User blockedUser) {
        // Blocking and unblocking hit the same route with the same parameters. Only the method
        // differs: PUT blocks and DELETE unblocks.
        return _api.request(
            new ApiClient.RequestBuilder()
                .put()
                .route("blocked_user")
                .urlParams(ObjectUtil.mapStrings(
                    "user_id", user.getUserId(),
                    "blocked_id", blockedUser.getUserId())));
    }

    /**
     * Unblock a user.
     */
    public Observable unblockUser(User user, User blockedUser) {
        return _api.request(
            new ApiClient.RequestBuilder()
                .delete()
                .route("blocked_user")
                .urlParams(ObjectUtil.mapStrings(
                    "user_id", user.getUserId(),
                    "blocked_id", blockedUser.getUserId())));
    }

    /**
     * Authenticate with the specified URL.
     *
     * @param redirect URL to authenticate with
     */
    public Observable authenticateUrl(String redirect) {
        // Both SSO calls share oauth_redirect. The grant_type selects login or playback, and the
        // result is read from the "sso" key.
        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("oauth_redirect")
                .bodyParams(ObjectUtil.mapStrings(
                    "redirect", redirect,
                    "grant_type", "login"))
                .parser(new ApiResponseEntityParser(AuthSSOJsonParser.PARSER, "sso")));
    }

    /**
     * Get the auth SSO for playing purposes.
     */
    public Observable getPlaybackToken() {
        return _api
            .request(new ApiClient.RequestBuilder()
                .post()
                .route("oauth_redirect")
                .bodyParams(ObjectUtil.mapStrings(
                    "grant_type", "playback"))
                .parser(new ApiResponseEntityParser(AuthSSOJsonParser.PARSER, "sso")));
    }
}

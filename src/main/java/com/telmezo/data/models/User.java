package com.telmezo.data.models;

import com.telmezo.data.parsers.UserJsonParser;
import com.telmezo.data.parsers.UserModelJsonParser;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.JsonUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Legacy user model. toNewModel converts it to UserModel. Equality is by user id only.
 */
public class User extends Model<User> implements Serializable {

    /**
     * These limits are not checked by setFullname or setDescription.
     */
    public static final int FULLNAME_MAX_LENGTH = 30;
    public static final int DESCRIPTION_MAX_LENGTH = 180;

    // Metadata keys
    public static final String METADATA_UNBLOCKING = "UNBLOCKING";

    /**
     * isProducer compares the kind against this value ignoring case.
     */
    public static final String KIND_PRODUCER = "producer";
    public static final String KIND_LISTENER = "listener";

    /**
     * This is the only plan that isPro reports as not pro. The comparison ignores case.
     */
    public static final String PLAN_BASIC = "basic";

    static final long serialVersionUID = 1L;

    // Data
    private final int _user_id;

    private String _fullname;
    private String _email;
    private String _description;
    private String _siteUrl;
    private String _imageOriginalUrl;
    private String _kind;
    private String _plan;
    private String _gender;
    private String _birthday;
    private String _createdAt;
    private String _lastActivityAt;
    private boolean _verified;
    private UserFeatures _features;
    private EpidemicSound _epidemicsound;
    private String _facebookUserId;
    private boolean _facebookConnected;
    /**
     * Stays null until set. Permission checks read this array directly.
     */
    private String[] _facebookPermissions;
    private boolean _twitterConnected;
    private boolean _googleConnected;
    private String _facebookPageId;
    private String _facebookPageName;
    /**
     * Kept as a raw map and not parsed into typed fields.
     */
    private Map<String, Object> _intercom;

    private int _showsCount;

    /**
     * Create an instance.
     *
     * @param userId the user id
     */
    public User(int userId) {
        super(userId);

        // The id is also passed to Model. equals and toString read this local copy.
        _user_id = userId;
    }

    /**
     * Get the user id.
     *
     * @return the user id
     */
    public int getUserId() {
        return _user_id;
    }

    /**
     * Set the user fullname.
     *
     * @param fullname the fullname
     * @return the current instance
     */
    public User setFullname(String fullname) {
        _fullname = fullname;
        return this;
    }

    /**
     * Get the user fullname.
     *
     * @return the fullname
     */
    public String getFullname() {
        return _fullname;
    }

    /**
     * Get the user website URL.
     *
     * @return the user website URL
     */
    public String getSiteUrl() {
        return _siteUrl;
    }

    /**
     * Set the user website URL.
     *
     * @param siteUrl the user website URL
     * @return the current instance
     */
    public User setSiteUrl(String siteUrl) {
        _siteUrl = siteUrl;
        return this;
    }

    /**
     * Get the user email.
     *
     * @return the email
     */
    public String getEmail() {
        return _email;
    }

    /**
     * Set the user email.
     *
     * @param email the email
     * @return the current instance
     */
    public User setEmail(String email) {
        _email = email;
        return this;
    }

    /**
     * Set the user description.<br>
     *
     * @param value the user description
     */
    public void setDescription(String value) {
        _description = value;
    }

    /**
     * Get the user description.
     *
     * @return the description
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Get the user plan.
     *
     * @return the plan
     */
    public String getPlan() {
        return _plan;
    }

    /**
     * Set the user plan.
     *
     * @param plan the plan
     * @return the current instance
     */
    public User setPlan(String plan) {
        _plan = plan;
        return this;
    }

    /**
     * A null plan is not pro. Any other plan except "basic", including unknown names such as
     * "gold", counts as pro.
     */
    public boolean isPro() {
        if (getPlan() == null) {
            return false;
        }

        return !PLAN_BASIC.equalsIgnoreCase(getPlan());
    }

    /**
     * Set the user image original URL.
     *
     * @param imageOriginalUrl the URL to the user image
     * @return the current instance
     */
    public User setImageOriginalUrl(String imageOriginalUrl) {
        _imageOriginalUrl = imageOriginalUrl;
        return this;
    }

    /**
     * Get the user image original URL.<br>
     *
     * Be aware the image URL may be null and this may represent the case
     * where the user has no image yet.
     *
     * @return the image original URL or null
     */
    public String getImageOriginalUrl() {
        return _imageOriginalUrl;
    }

    /**
     * Get the user kind.
     *
     * @return the kind of user
     */
    public String getKind() {
        return _kind;
    }

    public User setKind(String kind) {
        this._kind = kind;

        return this;
    }

    /**
     * Check if the user is a producer.
     *
     * @return true if the user is a producer
     */
    public boolean isProducer() {
        // The check ignores case. A null kind, or "listener", gives false.
        return getKind() != null && getKind().equalsIgnoreCase(KIND_PRODUCER);
    }

    /**
     * Set the user gender.
     *
     * @param gender the user gender
     * @return the current instance
     */
    public User setGender(String gender) {
        _gender = gender;
        return this;
    }

    /**
     * Get the user gender.
     *
     * @return the user gender
     */
    public String getGender() {
        return _gender;
    }

    /**
     * Set the user birthday.
     *
     * @param birthday the user birthday
     * @return the current instance
     */
    public User setBirthday(String birthday) {
        _birthday = birthday;
        return this;
    }

    /**
     * Get the user birthday.
     *
     * @return the user birthday
     */
    public String getBirthday() {
        return _birthday;
    }

    /**
     * Check if the user is verified.
     *
     * @return true if the user is verified
     */
    public boolean isVerified() {
        return _verified;
    }

    /**
     * If the user is verified.
     *
     * @param value true if the user is verified
     * @return the current instance
     */
    public User setVerified(boolean value) {
        _verified = value;
        return this;
    }

    /**
     * Get the user features.
     *
     * @return the user features
     */
    public UserFeatures getFeatures() {
        return _features;
    }

    /**
     * Set the user features.
     *
     * @param features the user features
     * @return the current instance
     */
    public User setFeatures(UserFeatures features) {
        _features = features;
        return this;
    }

    /**
     * Set the EpidemicSound data (if any).
     *
     * @param value the EpidemicSound data
     * @return the current instance
     */
    public User setEpidemicSound(EpidemicSound value) {
        _epidemicsound = value;
        return this;
    }

    /**
     * Get the EpidemicSound data, if associated. Can be null.
     *
     * @return the EpidemicSound data or null if no associated
     */
    public EpidemicSound getEpidemicSound() {
        return _epidemicsound;
    }

    /**
     * Check if the Facebook account is connected.
     *
     * @return true if Facebook is connected
     */
    public boolean isFacebookConnected() {
        return _facebookConnected;
    }

    /**
     * Set the Facebook connected flag.
     *
     * @param value the facebook connected flag
     * @return the current instance
     */
    public User setFacebookConnected(boolean value) {
        _facebookConnected = value;
        return this;
    }

    /**
     * Check if has the specific Facebook permission.
     *
     * @param permission the Facebook permission to check
     * @return true the user has this permission
     */
    public boolean hasFacebookPermission(String permission) {
        return ArrayUtil.contains(_facebookPermissions, permission);
    }

    /**
     * Get the Facebook permissions.
     *
     * @return the Facebook permissions
     */
    public String[] getFacebookPermissions() {
        return _facebookPermissions;
    }

    /**
     * Set the Facebook permissions.
     *
     * @param permissions the Facebook permissions
     * @return the current instance
     */
    public User setFacebookPermissions(String[] permissions) {
        _facebookPermissions = permissions;
        return this;
    }

    /**
     * Get the Facebook user id.
     *
     * @return the Facebook user id
     */
    public String getFacebookUserId() {
        return _facebookUserId;
    }

    /**
     * Set the Facebook user id.
     *
     * @param userId the Facebook user id
     * @return the current instance
     */
    public User setFacebookUserId(String userId) {
        _facebookUserId = userId;
        return this;
    }

    /**
     * Check if the Twitter account is connected.
     *
     * @return true if Twitter is connected
     */
    public boolean isTwitterConnected() {
        return _twitterConnected;
    }

    /**
     * Set the Twitter connected flag.
     *
     * @param value the Twitter connected flag
     * @return the current instance
     */
    public User setTwitterConnected(boolean value) {
        _twitterConnected = value;
        return this;
    }

    /**
     * Check if the Google account is connected.
     *
     * @return true if Google is connected
     */
    public boolean isGoogleConnected() {
        return _googleConnected;
    }

    /**
     * Set the Google connected flag.
     *
     * @param value the Google connected flag
     * @return the current instance
     */
    public User setGoogleConnected(boolean value) {
        _googleConnected = value;
        return this;
    }

    /**
     * Get the Facebook page id.
     *
     * @return the Facebook page id or null if not configured
     */
    public String getFacebookPageId() {
        return _facebookPageId;
    }

    /**
     * Set the Facebook page id.
     *
     * @param value the Facebook page id
     * @return the current instance
     */
    public User setFacebookPageId(String value) {
        _facebookPageId = value;
        return this;
    }

    /**
     * Get the Facebook page name.
     *
     * @return the Facebook page name or null if not configured
     */
    public String getFacebookPageName() {
        return _facebookPageName;
    }

    /**
     * Set the Facebook page name.
     *
     * @param value the Facebook page name
     * @return the current instance
     */
    public User setFacebookPageName(String value) {
        _facebookPageName = value;
        return this;
    }

    /**
     * Get the user created at.
     *
     * @return the user creation date in ISO formatted string
     */
    public String getCreatedAt() {
        return _createdAt;
    }

    /**
     * Set the user created at.
     *
     * @param value the user creation date in ISO formatted string
     * @return the current instance
     */
    public User setCreatedAt(String value) {
        _createdAt = value;
        return this;
    }

    /**
     * Get the user created at date.
     *
     * @return the user creation date or null if unable to parse it
     */
    public Date getCreatedAtDate() {
        // Parses on every call. Nothing is cached, so changing the string is reflected
        // immediately.
        return FormatUtil.parseISODateTimeUTC(_createdAt);
    }

    /**
     * Get the user last activity at.
     *
     * @return the user last activity date in ISO formatted string
     */
    public String getLastActivityAt() {
        return _lastActivityAt;
    }

    /**
     * Set the user last activity at.
     *
     * @param value the user last activity date in ISO formatted string
     * @return the current instance
     */
    public User setLastActivityAt(String value) {
        _lastActivityAt = value;
        return this;
    }

    /**
     * Get the user last activity at date.
     *
     * @return the user last activity date or null if unable to parse it
     */
    public Date getLastActivityAtDate() {
        return FormatUtil.parseISODateTimeUTC(_lastActivityAt);
    }

    /**
     * Get the Intercom properties.
     *
     * @return the unparsed Intercom properties map (optional)
     */
    public Map<String, Object> getIntercomProperties() {
        return _intercom;
    }

    /**
     * Set the Intercom properties.
     *
     * @param value the Intercom properties
     * @return the current instance
     */
    public User setIntercomProperties(Map<String, Object> value) {
        _intercom = value;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof User)) return false;
        return equals((User)obj);
    }

    /**
     * Picked at compile time for User arguments. Other fields are ignored, so a stale and a fresh
     * copy of the same user are equal.
     */
    public boolean equals(User user) {
        if (user == null) return false;
        return getUserId() == user.getUserId();
    }

    @Override
    public String toString() {
        // Locale.US keeps the id formatted with ASCII digits whatever the default locale is.
        return String.format(Locale.US, "%s (id: %d, fullname: %s)", "User", _user_id, _fullname);
    }

    /**
     * Check if the user an IHR talent producer.
     *
     * @return true if the user is an IHR talent producer
     */
    public boolean isIhrTalent() {
        // A user with no features object is treated as having no talent program. canBroadcast
        // follows the same rule.
        if (_features == null) return false;
        return _features.isIHRTalentEnabled();
    }

    /**
     * Check if the user can broadcast.
     *
     * @return true if the user can broadcast
     */
    public boolean canBroadcast() {
        if (_features == null) return false;
        return _features.getBroadcastEnabled();
    }

    /**
     * Check if at least one social network is connected.
     *
     * @return true if a social network is connected
     */
    public boolean isSocialConnected() {
        // A Google connection does not count here.
        return isFacebookConnected() || isTwitterConnected();
    }

    /**
     * Check if the required Facebook permission to be able to publish
     * on Facebook pages have been granted.
     *
     * @return true if the user can publish on Facebook pages
     */
    public boolean hasFacebookPublishOnPagesRequiredPermissions() {
        // Both page permissions are required, the same pair listed in
        // FB_PUBLISH_ON_PAGES_PERMISSIONS. Having only one gives false.
        return ArrayUtil.contains(_facebookPermissions, FB_PERMISSION_PAGES_SHOW_LIST) &&
                ArrayUtil.contains(_facebookPermissions, FB_PERMISSION_PAGES_MANAGE_POSTS);
    }

    /**
     * Get the number of shows created by this user.
     *
     * @return the number of shows
     */
    public int getShowsCount() {
        return _showsCount;
    }

    /**
     * Set the number of shows created by this user.
     *
     * @param count the shows count
     */
    public void setShowsCount(int count) {
        _showsCount = count;
    }

    /**
     * Get the new version model. The model data is imported by exporting the current object to JSON.
     *
     * @return the {@link UserModel}.
     */
    public UserModel toNewModel() {
        // The conversion round-trips through JSON. Only fields that UserJsonParser.ENCODER writes
        // and UserModelJsonParser.DECODER reads reach the new model.
        String json = JsonUtil.safeJsonEncode(this, UserJsonParser.ENCODER);

        // The cast assumes the decoder produces a UserModel for this JSON.
        return JsonUtil.safeJsonDecode(json, UserModelJsonParser.DECODER);
    }

    public static final String FB_PERMISSION_PUBLIC_PROFILE = "public_profile";
    public static final String FB_PERMISSION_EMAIL = "email";
    public static final String FB_PERMISSION_PAGES_SHOW_LIST = "pages_show_list";
    public static final String FB_PERMISSION_PAGES_MANAGE_POSTS = "pages_manage_posts";

    /**
     * Same two permissions that hasFacebookPublishOnPagesRequiredPermissions checks.
     */
    public static final String[] FB_PUBLISH_ON_PAGES_PERMISSIONS =
            new String[]{FB_PERMISSION_PAGES_SHOW_LIST, FB_PERMISSION_PAGES_MANAGE_POSTS};
}

package com.telmezo.data.models;

import java.io.Serializable;

/**
 * Per-user feature flags and quotas. Storage values are in bytes.
 */
public class UserFeatures implements Serializable {

    static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mean unlimited storage. The used amount is primitive and defaults to
     * 0.
     */
    private Long _audioStorageLimit;
    private long _audioStorageUsed;
    private boolean _broadcastNonstopEnabled;
    private long _broadcastTimeLimit;
    private boolean _broadcastEnabled;
    private boolean _ihrSubmitEnabled;
    private boolean _ihrTalentEnabled;
    private boolean _shareFBEnabled;
    private boolean _shareTWEnabled;
    private boolean _shareIHREnabled;

    /**
     * Until the setters run, every flag is false, the storage limit is null (unlimited) and used
     * storage is 0.
     */
    public UserFeatures() {
    }

    /**
     * Get the Audio Storage Limit in Bytes.
     *
     * @return the audio storage limit in bytes, null if not limited
     */
    public Long getAudioStorageLimit() {
        return _audioStorageLimit;
    }

    /**
     * Set the audio storage limit in bytes.
     *
     * @param value the bytes
     * @return the current instance
     */
    public UserFeatures setAudioStorageLimit(Long value) {
        _audioStorageLimit = value;
        return this;
    }

    /**
     * Get the total amount of audio bytes uploaded.
     *
     * @return the bytes used
     */
    public long getAudioStorageUsed() {
        return _audioStorageUsed;
    }

    /**
     * Set total amount of audio bytes uploaded.
     *
     * @param value the bytes used
     * @return the current instance
     */
    public UserFeatures setAudioStorageUsed(long value) {
        _audioStorageUsed = value;
        return this;
    }

    /**
     * Check if broadcasting nonstop is enabled.
     *
     * @return true if broadcasting nonstop is enabled
     */
    public boolean isBroadcastNonstopEnabled() {
        return _broadcastNonstopEnabled;
    }

    /**
     * Enable / disable broadcasting nonstop.
     *
     * @param value broadcasting nonstop enabled flag
     * @return the current instance
     */
    public UserFeatures setBroadcastNonstopEnabled(boolean value) {
        _broadcastNonstopEnabled = value;
        return this;
    }

    /**
     * Get the broadcast time limit.
     *
     * @return the broadcast time limit
     */
    public long getBroadcastTimeLimit() {
        return _broadcastTimeLimit;
    }

    /**
     * Set the broadcast time limit.
     *
     * @param value the broadcast time limit
     * @return the current instance
     */
    public UserFeatures setBroadcastTimeLimit(long value) {
        _broadcastTimeLimit = value;
        return this;
    }

    /**
     * Check if broadcasting is enabled.
     *
     * @return true if broadcasting is enabled
     */
    public boolean getBroadcastEnabled() {
        return _broadcastEnabled;
    }

    /**
     * Enable / disable broadcasting.
     *
     * @param value broadcasting the enabled flag
     * @return the current instance
     */
    public UserFeatures setBroadcastEnabled(boolean value) {
        _broadcastEnabled = value;
        return this;
    }

    /**
     * Check if the IHR submission is enabled.
     *
     * @return true if the IHR submission is enabled
     */
    public boolean isIHRSubmitEnabled() {
        return _ihrSubmitEnabled;
    }

    /**
     * Enable / disable IHR submission.
     *
     * @param value true if the IHR submission is enabled
     * @return the current instance
     */
    public UserFeatures setIHRSubmitEnabled(boolean value) {
        _ihrSubmitEnabled = value;
        return this;
    }

    /**
     * Check if the IHR talent program is enabled.
     *
     * @return true if the IHR talent program is enabled
     */
    public boolean isIHRTalentEnabled() {
        return _ihrTalentEnabled;
    }

    /**
     * Enable / disable IHR talent program.
     *
     * @param value true if the IHR talent program is enabled
     * @return the current instance
     */
    public UserFeatures setIHRTalentEnabled(boolean value) {
        _ihrTalentEnabled = value;
        return this;
    }

    /**
     * Check if the user is allowed to share on Facebook.
     *
     * @return true if the user can share on Facebook
     */
    public boolean isFacebookShareEnabled() {
        return _shareFBEnabled;
    }

    /**
     * Enable / disable Facebook share.
     *
     * @param value true if the user can share on Facebook
     * @return the current instance
     */
    public UserFeatures setFacebookShareEnabled(boolean value) {
        _shareFBEnabled = value;
        return this;
    }

    /**
     * Check if the user is allowed to share on Twitter.
     *
     * @return true if the user can share on Twitter
     */
    public boolean isTwitterShareEnabled() {
        return _shareTWEnabled;
    }

    /**
     * Enable / disable Twitter share.
     *
     * @param value true if the user can share on Twitter
     * @return the current instance
     */
    public UserFeatures setTwitterShareEnabled(boolean value) {
        _shareTWEnabled = value;
        return this;
    }

    /**
     * Check if the IHR share is enabled.
     *
     * @return true if the IHR share is enabled
     */
    public boolean isIHRShareEnabled() {
        return _shareIHREnabled;
    }

    /**
     * Enable / disable IHR share.
     *
     * @param value true if the IHR share is enabled
     * @return the current instance
     */
    public UserFeatures setIHRShareEnabled(boolean value) {
        _shareIHREnabled = value;
        return this;
    }

    /**
     * Check if this user has limited audio storage.
     *
     * @return true if this user has limited audio storage
     */
    public boolean hasLimitedAudioStorage() {
        // Only null means unlimited. A limit of 0 still counts as limited.
        return _audioStorageLimit != null;
    }

    /**
     * For users with not unlimited audio storage,
     * this gets the available storage
     *
     * @return the number of available bytes or null if unlimited
     */
    public Long getAvailableStorage() {
        // Unlimited storage has no meaningful remainder, so null is returned instead of a number.
        if (getAudioStorageLimit() == null) {
            return null;
        }

        // The result is not clamped at zero. A limit of 5000 with 1200 used gives 3800; a limit of
        // 1000 with 1200 used gives -200.
        return getAudioStorageLimit() - getAudioStorageUsed();
    }
}

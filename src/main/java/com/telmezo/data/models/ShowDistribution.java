package com.telmezo.data.models;

import java.io.Serializable;

/**
 * State of one show's submission to one distribution platform. Identity is the platform alone, so
 * status, URL and messages never affect equals or hashCode.
 */
public class ShowDistribution implements Serializable {

    public enum Status {
        NOT_SUBMITTED,
        PENDING,
        APPROVED,
        REJECTED,
        DISABLED
    }

    static final long serialVersionUID = 1L;

    private final DistributionPlatform _platform;
    private Status _status;
    private String _podcastUrl;
    private String _rejectedReason;
    private String _agreementMessage;

    /**
     * Create an instance.
     *
     * @param platform the distribution platform
     */
    public ShowDistribution(DistributionPlatform platform) {
        _platform = platform;
        // Every new instance starts as NOT_SUBMITTED, the only status for which canSubmit returns
        // true.
        _status = Status.NOT_SUBMITTED;
    }

    /**
     * Get the distribution platform.
     *
     * @return the distribution platform
     */
    public DistributionPlatform getPlatform() {
        return _platform;
    }

    /**
     * Get the show distribution status.
     *
     * @return the distribution status
     */
    public Status getStatus() {
        return _status;
    }

    /**
     * Set the show distribution status.
     *
     * @param status the distribution status
     * @return the current instance
     */
    public ShowDistribution setStatus(Status status) {
        _status = status;
        return this;
    }

    /**
     * Get the link to the podcast on the platform.
     *
     * @return the link to the platform
     */
    public String getPodcastUrl() {
        return _podcastUrl;
    }

    /**
     * Set the link to the podcast on the platform.
     *
     * @param url the link to the platform
     * @return the current instance
     */
    public ShowDistribution setPodcastUrl(String url) {
        _podcastUrl = url;
        return this;
    }

    /**
     * Get the message explaining why the submission of this show to the platform was rejected.
     *
     * @return the rejection message
     */
    public String getRejectedReason() {
        return _rejectedReason;
    }

    /**
     * Set the message explaining why the submission of this show to the platform was rejected.
     *
     * @param reason the rejection message
     * @return the current instance
     */
    public ShowDistribution setRejectedReason(String reason) {
        _rejectedReason = reason;
        return this;
    }

    /**
     * Get the distribution agreement message.
     *
     * @return the agreement message
     */
    public String getAgreementMessage() {
        return _agreementMessage;
    }

    /**
     * Set the distribution agreement message.
     *
     * @param message the distribution agreement message
     * @return the current instance
     */
    public ShowDistribution setAgreementMessage(String message) {
        _agreementMessage = message;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ShowDistribution)) return false;
        return equals((ShowDistribution)obj);
    }

    /**
     * Compares platforms by reference only, so two instances for the same platform are equal
     * whatever their status or messages.
     */
    public boolean equals(ShowDistribution block) {
        if (block == null) return false;
        return getPlatform() == block.getPlatform();
    }

    @Override
    public int hashCode() {
        // Hashes only the platform to stay consistent with equals. A null platform makes this
        // throw NullPointerException.
        return getPlatform().hashCode();
    }

    public boolean canSubmit() {
        // Any other status, including REJECTED and DISABLED, blocks a new submission.
        return _status == Status.NOT_SUBMITTED;
    }

    public boolean isDisabled() {
        return _status == Status.DISABLED;
    }
}

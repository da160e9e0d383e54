/*
 * Holds an SSO token with its login URL and expiry, and tells whether it is the shared invalid
 * placeholder or near expiry.
 */
package com.telmezo.data.models

import com.telmezo.data.util.FormatUtil
import java.util.Date

/**
 * A model representing an auth SSO token
 */
data class AuthSSO(
    val token: String,
    val loginUrl: String?,
    val expiresAt: String,
) {
    val isValid: Boolean get() = this != invalidAuthSSO
    /**
     * Counts as expired from one hour before expiresAt, e.g. 11:00 for a 12:00 expiry; an unparsed
     * expiry never expires.
     */
    val isExpired: Boolean get() {
        if(this.ssoExpiryDate == null) return false
        val currentDate = Date()
        val expirationDate = Date(this.ssoExpiryDate!!.time - expirationThreshold)
        return currentDate.after(expirationDate)
    }

    private val ssoExpiryDate: Date? = FormatUtil.parseISODateTimeUTC(expiresAt)
    private val expirationThreshold = (60 * 60 * 1000) // 60 minutes

    companion object {
        @JvmStatic
        val invalidAuthSSO = AuthSSO(token = "", loginUrl = null, expiresAt = "2020-02-02 02:20:20")
    }
}

/*
 * Editing is allowed and the opt-out is off by default, and the view model overwrites both when it
 * is created.
 */
package com.telmezo.android.radio.settings.privacy

data class PrivacyConsentUIState(
    val canEditUsPrivacyConsent: Boolean = true,
    val usPrivacyOptOutTargetedAdvertising: Boolean = false
)

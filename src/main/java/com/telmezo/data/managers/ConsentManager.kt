package com.telmezo.data.managers

import com.telmezo.data.locale.LocaleService

open class ConsentManager(
    private val preferences: PreferencesManager,
    private val localeService: LocaleService
) {
    /**
     * True only when the device country is exactly "US". Any other country, or none, disables the
     * signal.
     */
    val isUSPrivacyActive: Boolean
        get () {
            return localeService.getDeviceCountry() == "US"
        }

    /**
     * Is the user opted out from targeted advertising via US Privacy API?
     * To activate US Privacy API, the device's country must be "US"
     */
    var isUSPrivacyOptOutFromTargetedAdvertising: Boolean
        get() {
            return preferences.usPrivacyOptoutFromTargetedAdvertising
        }
        set(value) {
            preferences.usPrivacyOptoutFromTargetedAdvertising = value
        }

    /**
     * Get consent privacy signals
     */
    open fun getPrivacySignals(): Map<String, String> {
        val config = mutableMapOf<String, String>()

        // Outside the US the map stays empty, so callers get no "us_privacy" key rather than a
        // default value.
        if (isUSPrivacyActive) {
            config.put(
                "us_privacy",
                when (isUSPrivacyOptOutFromTargetedAdvertising) {
                    true -> "1YYN" // US Privacy String
                    else -> "1YNN"
                }
            )
        }

        return config
    }
}

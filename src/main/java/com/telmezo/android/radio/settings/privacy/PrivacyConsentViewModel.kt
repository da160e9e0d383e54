/*
 * Drives the privacy consent screen. On creation it copies two values from ConsentManager into UI
 * state: whether US privacy is active and the current targeted-advertising opt-out. Toggling the
 * opt-out writes to ConsentManager first and then mirrors the value into state, which keeps the
 * switch and the stored consent in step. The privacy-policy click opens the /privacy page with a
 * source parameter.
 */
package com.telmezo.android.radio.settings.privacy

import androidx.lifecycle.ViewModel
import com.telmezo.android.radio.Application
import com.telmezo.android.radio.NavigationHelper
import com.telmezo.android.radio.common.BaseActivity
import com.telmezo.data.analytics.AnalyticsUtil
import com.telmezo.data.managers.ConsentManager
import com.telmezo.data.util.ObjectUtil
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class PrivacyConsentViewModel : ViewModel() {
    @Inject
    lateinit var consentManager: ConsentManager

    // UI State
    private val _uiState = MutableStateFlow(PrivacyConsentUIState())
    val uiState: StateFlow<PrivacyConsentUIState> = _uiState

    init {
        // Injection must happen before the state update below, because that update reads the
        // lateinit consentManager.
        Application.injector().inject(this)

        _uiState.update {
            it.copy(
                canEditUsPrivacyConsent = consentManager.isUSPrivacyActive,
                usPrivacyOptOutTargetedAdvertising = consentManager.isUSPrivacyOptOutFromTargetedAdvertising
            )
        }
    }

    fun onPrivacyPolicyClick(activity: BaseActivity) {
        NavigationHelper.openTelmezoUrl(
            activity,
            "/privacy",
            ObjectUtil.mapStrings("source", AnalyticsUtil.SourceApp.STUDIO.value()) as Map<String, String>
        )
    }

    fun onUsPrivacyOptOutTargetedAdvertisingChanged(isChecked: Boolean) {
        consentManager.isUSPrivacyOptOutFromTargetedAdvertising = isChecked

        _uiState.update {
            it.copy(usPrivacyOptOutTargetedAdvertising = isChecked)
        }
    }
}

/*
 * Builds an AuthThirdPartyViewModel from the provider and sign-up flag given to this factory,
 * whatever class is requested.
 */
package com.telmezo.android.radio.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AuthThirdPartyViewModelFactory(
    private val authType: AuthThirdPartyViewModel.ThirdParty,
    private val isSignUp: Boolean
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AuthThirdPartyViewModel(authType, isSignUp) as T
    }
}

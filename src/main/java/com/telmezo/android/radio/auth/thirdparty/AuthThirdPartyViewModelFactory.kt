package com.telmezo.android.radio.auth.thirdparty

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Always builds AuthThirdPartyViewModel with the stored provider and sign-up flag and ignores
 * modelClass, so it suits only that view model type.
 */
@Suppress("UNCHECKED_CAST")
class AuthThirdPartyViewModelFactory(
  private val authType: AuthThirdPartyViewModel.ThirdParty,
  private val isSignUp: Boolean
) :
  ViewModelProvider.NewInstanceFactory()  {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    return AuthThirdPartyViewModel(authType, isSignUp) as T
  }
}

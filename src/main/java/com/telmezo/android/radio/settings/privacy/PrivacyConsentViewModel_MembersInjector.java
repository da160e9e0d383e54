package com.telmezo.android.radio.settings.privacy;

import com.telmezo.data.managers.ConsentManager;

import dagger.MembersInjector;

/**
 * See more info on this class content at {@link PrivacyConsentViewModel}.
 */
public abstract class PrivacyConsentViewModel_MembersInjector implements MembersInjector<PrivacyConsentViewModel> {
  /**
   * Writes consentManager straight into the field, so the field must remain non-private.
   */
  public static void injectConsentManager(PrivacyConsentViewModel instance,
      ConsentManager consentManager) {
    instance.consentManager = consentManager;
  }
}

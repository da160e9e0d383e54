/*
 * Fills the three @Inject fields of a NewsFeedPager from providers for UserManager, LocaleService
 * and PreferencesManager. The constructor and create only store the providers; each injectMembers
 * call asks every provider for a value and assigns it to the matching field.
 */
package com.telmezo.android.radio.main.newsfeed;

import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFeedPager_MembersInjector implements MembersInjector<NewsFeedPager> {
  private final Provider<UserManager> _userManagerProvider;

  private final Provider<LocaleService> _localeProvider;

  private final Provider<PreferencesManager> _preferencesManagerProvider;

  public NewsFeedPager_MembersInjector(
      Provider<UserManager> userManagerProvider, Provider<LocaleService> localeProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this._userManagerProvider = userManagerProvider;
    this._localeProvider = localeProvider;
    this._preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<NewsFeedPager> create(Provider<UserManager> userManagerProvider,
      Provider<LocaleService> localeProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new NewsFeedPager_MembersInjector(userManagerProvider, localeProvider, preferencesManagerProvider);
  }

  @Override
  public void injectMembers(NewsFeedPager instance) {
    // A null pager is rejected before any provider is queried, so no field is left partly set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // All three fields must be set before the pager's first page is requested, since
    // _getFirstPageObservable reads each of them.
    instance._userManager = _userManagerProvider.get();
    instance._locale = _localeProvider.get();
    instance._preferencesManager = _preferencesManagerProvider.get();
  }
}

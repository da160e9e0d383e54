/*
 * Fills the @Inject PreferencesManager field of a NewsFeedHeaderView from a provider. create and
 * the constructor only capture the provider, and nothing is resolved until injectMembers runs.
 */
package com.telmezo.android.radio.main.newsfeed;

import com.telmezo.data.managers.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFeedHeaderView_MembersInjector implements MembersInjector<NewsFeedHeaderView> {
  private final Provider<PreferencesManager> _preferencesManagerProvider;

  public NewsFeedHeaderView_MembersInjector(Provider<PreferencesManager> preferencesManagerProvider) {
    this._preferencesManagerProvider = preferencesManagerProvider;
  }

  public static MembersInjector<NewsFeedHeaderView> create(Provider<PreferencesManager> preferencesManagerProvider) {
    return new NewsFeedHeaderView_MembersInjector(preferencesManagerProvider);
  }

  @Override
  public void injectMembers(NewsFeedHeaderView instance) {
    // A null view is rejected with NullPointerException before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance._preferencesManager = _preferencesManagerProvider.get();
  }
}

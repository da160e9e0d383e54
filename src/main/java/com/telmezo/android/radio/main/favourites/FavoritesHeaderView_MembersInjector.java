/*
 * Sets the preferences manager field of a favorites header view from a provider, so a dependency
 * graph can supply it after the view is constructed. The static create method does the same as the
 * constructor, and injectMembers is the only step that writes to the view.
 */
package com.telmezo.android.radio.main.favourites;

import com.telmezo.data.managers.PreferencesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavoritesHeaderView_MembersInjector
        implements MembersInjector<FavoritesHeaderView> {
  private final Provider<PreferencesManager> _preferencesManagerProvider;

  public FavoritesHeaderView_MembersInjector(Provider<PreferencesManager> _preferencesManagerProvider) {
    this._preferencesManagerProvider = _preferencesManagerProvider;
  }

  public static MembersInjector<FavoritesHeaderView> create(Provider<PreferencesManager> _preferencesManagerProvider) {
    return new FavoritesHeaderView_MembersInjector(_preferencesManagerProvider);
  }

  @Override
  public void injectMembers(FavoritesHeaderView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether several views share one manager
    // depends on how that provider is scoped.
    instance._preferencesManager = _preferencesManagerProvider.get();
  }
}

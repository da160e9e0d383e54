/*
 * Fills a favourite-shows fragment's event bus and analytics manager by handing each stored
 * provider to the base fragment injector's static helpers. It reuses those helpers rather than
 * assigning fields itself, so the inherited fields are set the same way for every fragment built
 * on the base fragment. The static create method only wraps the constructor.
 */
package com.telmezo.android.radio.main.favourites;

import com.telmezo.android.radio.common.BaseFragment_MembersInjector;
import com.telmezo.android.radio.firebase.FirebaseAnalyticsManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainFavoriteShowsFragment_MembersInjector
        implements MembersInjector<MainFavoriteShowsFragment> {
  private final Provider<EventBus> _busProvider;

  private final Provider<FirebaseAnalyticsManager> _analyticsManagerProvider;

  public MainFavoriteShowsFragment_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<FirebaseAnalyticsManager> _analyticsManagerProvider) {
    this._busProvider = _busProvider;
    this._analyticsManagerProvider = _analyticsManagerProvider;
  }

  public static MembersInjector<MainFavoriteShowsFragment> create(
      Provider<EventBus> _busProvider,
      Provider<FirebaseAnalyticsManager> _analyticsManagerProvider) {
    return new MainFavoriteShowsFragment_MembersInjector(_busProvider, _analyticsManagerProvider);
  }

  @Override
  public void injectMembers(MainFavoriteShowsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are passed unresolved, so the helpers decide when get is called; the bus is set
    // before the analytics manager.
    BaseFragment_MembersInjector.inject_bus(instance, _busProvider);
    BaseFragment_MembersInjector.inject_analyticsManager(instance, _analyticsManagerProvider);
  }
}

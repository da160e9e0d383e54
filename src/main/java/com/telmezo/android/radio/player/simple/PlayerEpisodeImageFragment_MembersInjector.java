/*
 * Performs Dagger member injection for PlayerEpisodeImageFragment. The two providers given to the
 * constructor or to create are kept and, on each injectMembers call, passed with the fragment to
 * static helpers on BaseFragment_MembersInjector.
 */
package com.telmezo.android.radio.player.simple;

import com.telmezo.android.radio.common.BaseFragment_MembersInjector;
import com.telmezo.android.radio.firebase.FirebaseAnalyticsManager;
import com.telmezo.data.bus.EventBus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayerEpisodeImageFragment_MembersInjector implements MembersInjector<PlayerEpisodeImageFragment> {
  private final Provider<EventBus> _busProvider;

  private final Provider<FirebaseAnalyticsManager> _analyticsManagerProvider;

  public PlayerEpisodeImageFragment_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<FirebaseAnalyticsManager> _analyticsManagerProvider) {
    this._busProvider = _busProvider;
    this._analyticsManagerProvider = _analyticsManagerProvider;
  }

  public static MembersInjector<PlayerEpisodeImageFragment> create(
      Provider<EventBus> _busProvider,
      Provider<FirebaseAnalyticsManager> _analyticsManagerProvider) {
    return new PlayerEpisodeImageFragment_MembersInjector(_busProvider, _analyticsManagerProvider);
  }

  /**
   * Throws NullPointerException for a null fragment before calling any helper; otherwise it sets
   * the bus first and then the analytics manager, both inherited from the base fragment.
   */
  @Override
  public void injectMembers(PlayerEpisodeImageFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.inject_bus(instance, _busProvider);
    BaseFragment_MembersInjector.inject_analyticsManager(instance, _analyticsManagerProvider);
  }
}

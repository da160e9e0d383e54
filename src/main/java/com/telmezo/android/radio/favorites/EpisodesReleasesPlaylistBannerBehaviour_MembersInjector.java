/*
 * Provides static setters that assign the preferences manager and the released episodes manager to
 * the injected fields of an episodes releases banner behaviour.
 */
package com.telmezo.android.radio.favorites;

import com.telmezo.collections.releases.ReleasedEpisodesManager;
import com.telmezo.data.managers.PreferencesManager;

import dagger.MembersInjector;

/**
 * Each setter writes only one field, so the calls can come in any order.
 */
public abstract class EpisodesReleasesPlaylistBannerBehaviour_MembersInjector implements MembersInjector<EpisodesReleasesPlaylistBannerBehaviour> {

  public static void injectPreferencesManager(EpisodesReleasesPlaylistBannerBehaviour instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectReleasedEpisodesManager(EpisodesReleasesPlaylistBannerBehaviour instance, ReleasedEpisodesManager releasedEpisodesManager) {
    instance.releasedEpisodesManager = releasedEpisodesManager;
  }
}

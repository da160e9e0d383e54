/*
 * Static setters that put the event bus and the offline episodes manager into an
 * EpisodeDownloadIconButtonViewModel's fields for Dagger's member injection. Each stores its
 * argument unchecked, and the two may run in either order.
 */
package com.telmezo.android.radio.common.episode;

import com.telmezo.data.bus.EventBus;
import com.telmezo.offline.OfflineEpisodesManager;

import dagger.MembersInjector;

public abstract class EpisodeDownloadIconButtonViewModel_MembersInjector implements MembersInjector<EpisodeDownloadIconButtonViewModel> {

  public static void injectBus(EpisodeDownloadIconButtonViewModel instance, EventBus bus) {
    instance.bus = bus;
  }

  public static void injectOfflineManager(EpisodeDownloadIconButtonViewModel instance, OfflineEpisodesManager offlineManager) {
    instance.offlineManager = offlineManager;
  }
}

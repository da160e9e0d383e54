/*
 * Sets DownloadingSystemNotificationModule's event bus and offline episodes manager through Dagger
 * members injection. Each is a direct assignment with no checks, so neither field may be private.
 */
package com.telmezo.android.radio.system.modules;

import com.telmezo.data.bus.EventBus;
import com.telmezo.offline.OfflineEpisodesManager;

import dagger.MembersInjector;

public abstract class DownloadingSystemNotificationModule_MembersInjector implements MembersInjector<DownloadingSystemNotificationModule> {

  public static void inject_bus(DownloadingSystemNotificationModule instance, EventBus bus) {
    instance._bus = bus;
  }

  public static void inject_episodesManager(DownloadingSystemNotificationModule instance, OfflineEpisodesManager episodesManager) {
    instance._episodesManager = episodesManager;
  }
}

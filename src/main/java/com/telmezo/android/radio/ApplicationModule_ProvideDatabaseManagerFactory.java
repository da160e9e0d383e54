/*
 * Produces the DatabaseManager from an Android Context and the event bus, both resolved at get()
 * time and passed to ApplicationModule.provideDatabaseManager.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideDatabaseManagerFactory implements Factory<DatabaseManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideDatabaseManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  /**
   * Resolves the Context before the bus on every call. No DatabaseManager is kept here, so sharing
   * one database manager needs scoping outside this factory.
   */
  @Override
  public DatabaseManager get() {
    return provideDatabaseManager(module, contextProvider.get(), busProvider.get());
  }

  public static ApplicationModule_ProvideDatabaseManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    return new ApplicationModule_ProvideDatabaseManagerFactory(module, contextProvider, busProvider);
  }

  public static DatabaseManager provideDatabaseManager(ApplicationModule instance, Context context,
      EventBus bus) {
    // Throws if the module returns null, so injection sites never receive a null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseManager(context, bus));
  }
}

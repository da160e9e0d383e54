/*
 * Provides a RemoteConfigManager that depends only on an event bus. get resolves the bus and
 * passes it to the static provideRemoteConfigManager. That method asks the ApplicationModule for
 * the manager and rejects a null result.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.remoteconfig.RemoteConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ApplicationModule_ProvideRemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  public ApplicationModule_ProvideRemoteConfigManagerFactory(ApplicationModule module,
      Provider<EventBus> busProvider) {
    this.module = module;
    this.busProvider = busProvider;
  }

  @Override
  public RemoteConfigManager get() {
    // The bus is resolved every time get runs; this factory keeps no manager between calls.
    return provideRemoteConfigManager(module, busProvider.get());
  }

  public static ApplicationModule_ProvideRemoteConfigManagerFactory create(ApplicationModule module,
      Provider<EventBus> busProvider) {
    // Wraps the module and bus provider without resolving anything.
    return new ApplicationModule_ProvideRemoteConfigManagerFactory(module, busProvider);
  }

  public static RemoteConfigManager provideRemoteConfigManager(ApplicationModule instance,
      EventBus bus) {
    // A null from the module method is raised as a NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfigManager(bus));
  }
}

/*
 * Supplies a RealtimeClient by resolving the app config, the event bus and the network service
 * through three providers and handing them to the application module's provideRealtimeClient.
 * get() only gathers the three values, while the static method performs the module call and the
 * null check, and create offers a static way to build the factory from the same four parts.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.chat.realtime.RealtimeClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRealtimeClientFactory implements Factory<RealtimeClient> {
  private final ApplicationModule module;

  private final Provider<RadioAppConfig> appConfigProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<NetworkService> networkServiceProvider;

  public ApplicationModule_ProvideRealtimeClientFactory(ApplicationModule module,
      Provider<RadioAppConfig> appConfigProvider, Provider<EventBus> busProvider,
      Provider<NetworkService> networkServiceProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
    this.busProvider = busProvider;
    this.networkServiceProvider = networkServiceProvider;
  }

  @Override
  public RealtimeClient get() {
    // Providers are read in the order config, bus, network service, and each call of get() reads
    // all three again.
    return provideRealtimeClient(module, appConfigProvider.get(), busProvider.get(), networkServiceProvider.get());
  }

  public static ApplicationModule_ProvideRealtimeClientFactory create(ApplicationModule module,
      Provider<RadioAppConfig> appConfigProvider, Provider<EventBus> busProvider,
      Provider<NetworkService> networkServiceProvider) {
    return new ApplicationModule_ProvideRealtimeClientFactory(module, appConfigProvider, busProvider, networkServiceProvider);
  }

  public static RealtimeClient provideRealtimeClient(ApplicationModule instance,
      RadioAppConfig appConfig, EventBus bus, NetworkService networkService) {
    // A null client from the module triggers an exception at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideRealtimeClient(appConfig, bus, networkService));
  }
}

/*
 * Supplies a NetworkService that ContextModule builds from an Android Context and the EventBus.
 * get resolves the context provider, then the bus provider, and passes both to the static
 * provideNetworkService. That method delegates to the module and throws NullPointerException if
 * the module returns null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.network.NetworkService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ContextModule_ProvideNetworkServiceFactory implements Factory<NetworkService> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  public ContextModule_ProvideNetworkServiceFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
  }

  @Override
  public NetworkService get() {
    return provideNetworkService(module, contextProvider.get(), busProvider.get());
  }

  public static ContextModule_ProvideNetworkServiceFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider) {
    // Stores the module and the providers as given, without checking them. A null provider
    // surfaces as a NullPointerException only when get first runs.
    return new ContextModule_ProvideNetworkServiceFactory(module, contextProvider, busProvider);
  }

  public static NetworkService provideNetworkService(ContextModule instance, Context context,
      EventBus bus) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkService(context, bus));
  }
}

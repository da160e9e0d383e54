/*
 * Supplies a FacebookEventsManager from an Android Context, the EventBus, the RadioAppConfig and a
 * LeakCanaryUtil. The constructor and create() only record the module and the four providers.
 * get() resolves the providers in that order on each call and passes the instances to the static
 * provideFacebookEventsManager, which delegates to ApplicationModule and refuses a null result.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.facebook.FacebookEventsManager;
import com.telmezo.android.radio.leakcanary.LeakCanaryUtil;
import com.telmezo.data.bus.EventBus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFacebookEventsManagerFactory implements Factory<FacebookEventsManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  /**
   * LeakCanaryUtil is also taken by DebugModule_ProvideFlipperUtilFactory; here it is resolved
   * last, after the config.
   */
  private final Provider<LeakCanaryUtil> leakCanaryProvider;

  public ApplicationModule_ProvideFacebookEventsManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<RadioAppConfig> appConfigProvider, Provider<LeakCanaryUtil> leakCanaryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.appConfigProvider = appConfigProvider;
    this.leakCanaryProvider = leakCanaryProvider;
  }

  @Override
  public FacebookEventsManager get() {
    // If the context provider throws, none of the other three providers is consulted, since Java
    // evaluates the arguments left to right.
    return provideFacebookEventsManager(module, contextProvider.get(), busProvider.get(), appConfigProvider.get(), leakCanaryProvider.get());
  }

  public static ApplicationModule_ProvideFacebookEventsManagerFactory create(
      ApplicationModule module, Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<RadioAppConfig> appConfigProvider, Provider<LeakCanaryUtil> leakCanaryProvider) {
    return new ApplicationModule_ProvideFacebookEventsManagerFactory(module, contextProvider, busProvider, appConfigProvider, leakCanaryProvider);
  }

  public static FacebookEventsManager provideFacebookEventsManager(ApplicationModule module,
      Context context, EventBus bus, RadioAppConfig appConfig, LeakCanaryUtil leakCanary) {
    // Throws a NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(module.provideFacebookEventsManager(context, bus, appConfig, leakCanary), "Cannot return null from a non-@Nullable @Provides method");
  }
}

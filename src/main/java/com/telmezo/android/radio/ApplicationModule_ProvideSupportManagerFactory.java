/*
 * Supplies a SupportManager that ApplicationModule assembles from six collaborators: a Context,
 * the AppEnvironment, the RadioAppConfig, a UserManager, the EventBus and a SupportRepository.
 * Each collaborator arrives as its own provider, held in a final field that the constructor sets
 * once. get resolves all six providers, then passes the values to the static
 * provideSupportManager, which forwards them to the module and checks that the result is not null.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.config.AppEnvironment;
import com.telmezo.data.managers.SupportManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.repositories.SupportRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideSupportManagerFactory implements Factory<SupportManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AppEnvironment> environmentProvider;

  private final Provider<RadioAppConfig> appConfigProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EventBus> busProvider;

  private final Provider<SupportRepository> repositoryProvider;

  public ApplicationModule_ProvideSupportManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AppEnvironment> environmentProvider,
      Provider<RadioAppConfig> appConfigProvider, Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider, Provider<SupportRepository> repositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentProvider = environmentProvider;
    this.appConfigProvider = appConfigProvider;
    this.userManagerProvider = userManagerProvider;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SupportManager get() {
    // Java evaluates arguments left to right, so the providers are asked in field order, context
    // first and repository last. If one throws, the later ones are never queried and the module
    // method does not run.
    return provideSupportManager(module, contextProvider.get(), environmentProvider.get(), appConfigProvider.get(), userManagerProvider.get(), busProvider.get(), repositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor. It performs no checks on the module or the
   * providers, so a null provider only fails later, when get dereferences it.
   */
  public static ApplicationModule_ProvideSupportManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<AppEnvironment> environmentProvider,
      Provider<RadioAppConfig> appConfigProvider, Provider<UserManager> userManagerProvider,
      Provider<EventBus> busProvider, Provider<SupportRepository> repositoryProvider) {
    return new ApplicationModule_ProvideSupportManagerFactory(module, contextProvider, environmentProvider, appConfigProvider, userManagerProvider, busProvider, repositoryProvider);
  }

  public static SupportManager provideSupportManager(ApplicationModule instance, Context context,
      AppEnvironment environment, RadioAppConfig appConfig, UserManager userManager,
      EventBus bus, SupportRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.provideSupportManager(context, environment, appConfig, userManager, bus, repository));
  }
}

/*
 * Supplies a ChannelsManager from an Android Context plus the EventBus, ChannelRepository,
 * LocaleService, QueuesManager, AppStateManager and PreferencesManager. Construction only stores
 * the module and the seven providers. get() resolves all seven in parameter order and forwards
 * them to ApplicationModule.provideChannelsManager through the static provideChannelsManager. That
 * static method is the one place the non-null rule is applied, so both the provider path and
 * direct callers get the same check.
 */
package com.telmezo.android.radio;

import android.content.Context;

import com.telmezo.channel.ChannelRepository;
import com.telmezo.channel.ChannelsManager;
import com.telmezo.data.appstate.AppStateManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.queues.QueuesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideChannelsManagerFactory implements Factory<ChannelsManager> {
  private final ApplicationModule module;

  /**
   * Android Context provider; which Context it yields is decided by whoever builds this factory,
   * not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventBus> busProvider;

  /**
   * The field name differs from the parameter name repository in provideChannelsManager, but both
   * carry the same ChannelRepository.
   */
  private final Provider<ChannelRepository> channelsRepositoryProvider;

  private final Provider<LocaleService> localeServiceProvider;

  private final Provider<QueuesManager> queuesProvider;

  private final Provider<AppStateManager> appStateProvider;

  private final Provider<PreferencesManager> preferencesProvider;

  public ApplicationModule_ProvideChannelsManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<ChannelRepository> channelsRepositoryProvider,
      Provider<LocaleService> localeServiceProvider, Provider<QueuesManager> queuesProvider,
      Provider<AppStateManager> appStateProvider, Provider<PreferencesManager> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.busProvider = busProvider;
    this.channelsRepositoryProvider = channelsRepositoryProvider;
    this.localeServiceProvider = localeServiceProvider;
    this.queuesProvider = queuesProvider;
    this.appStateProvider = appStateProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ChannelsManager get() {
    // The seven provider calls happen on every invocation, so each resolution of ChannelsManager
    // also resolves every dependency again through its provider.
    return provideChannelsManager(module, contextProvider.get(), busProvider.get(), channelsRepositoryProvider.get(), localeServiceProvider.get(), queuesProvider.get(), appStateProvider.get(), preferencesProvider.get());
  }

  public static ApplicationModule_ProvideChannelsManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider, Provider<EventBus> busProvider,
      Provider<ChannelRepository> channelsRepositoryProvider,
      Provider<LocaleService> localeServiceProvider, Provider<QueuesManager> queuesProvider,
      Provider<AppStateManager> appStateProvider, Provider<PreferencesManager> preferencesProvider) {
    // Performs no validation; a null provider only shows up as a NullPointerException when get()
    // first calls it.
    return new ApplicationModule_ProvideChannelsManagerFactory(module, contextProvider, busProvider, channelsRepositoryProvider, localeServiceProvider, queuesProvider, appStateProvider, preferencesProvider);
  }

  public static ChannelsManager provideChannelsManager(ApplicationModule module, Context context,
      EventBus bus, ChannelRepository repository, LocaleService localeService,
      QueuesManager queues, AppStateManager appState, PreferencesManager preferences) {
    return Preconditions.checkNotNull(module.provideChannelsManager(context, bus, repository, localeService, queues, appState, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Creates a ComposableEpisodePublisher and passes it six resolved dependencies through
 * ApplicationModule.provideComposableEpisodePublisher: the event bus, queues manager, exporter,
 * episode storage, user manager and episode repository. It is the only factory here that takes a
 * ComposableEpisodeExporter, which the exporter factory itself builds from a composition builder
 * and storage. Resolving a publisher can therefore pull that whole chain along. get() and the
 * static provideComposableEpisodePublisher share one path.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeExporter;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodePublisher;
import com.telmezo.android.radio.create.audiobuilder.ComposableEpisodeStorage;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.EpisodeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideComposableEpisodePublisherFactory implements Factory<ComposableEpisodePublisher> {
  private final ApplicationModule module;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  /**
   * Held as a Provider rather than an instance, so no exporter is built until get() runs.
   */
  private final Provider<ComposableEpisodeExporter> exporterProvider;

  private final Provider<ComposableEpisodeStorage> storageProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  public ApplicationModule_ProvideComposableEpisodePublisherFactory(ApplicationModule module,
      Provider<EventBus> eventBusProvider, Provider<QueuesManager> queuesManagerProvider,
      Provider<ComposableEpisodeExporter> exporterProvider,
      Provider<ComposableEpisodeStorage> storageProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    this.module = module;
    this.eventBusProvider = eventBusProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.exporterProvider = exporterProvider;
    this.storageProvider = storageProvider;
    this.userManagerProvider = userManagerProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
  }

  /**
   * Resolves all six providers in declaration order on every call. A failure in any of them, such
   * as the exporter's own null check throwing, stops before the module method is reached.
   */
  @Override
  public ComposableEpisodePublisher get() {
    return provideComposableEpisodePublisher(module, eventBusProvider.get(), queuesManagerProvider.get(), exporterProvider.get(), storageProvider.get(), userManagerProvider.get(), episodeRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideComposableEpisodePublisherFactory create(
      ApplicationModule module, Provider<EventBus> eventBusProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<ComposableEpisodeExporter> exporterProvider,
      Provider<ComposableEpisodeStorage> storageProvider,
      Provider<UserManager> userManagerProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider) {
    return new ApplicationModule_ProvideComposableEpisodePublisherFactory(module, eventBusProvider, queuesManagerProvider, exporterProvider, storageProvider, userManagerProvider, episodeRepositoryProvider);
  }

  /**
   * Takes already-resolved dependencies for callers that bypass the Provider fields, and the
   * result still goes through the null check.
   */
  public static ComposableEpisodePublisher provideComposableEpisodePublisher(
      ApplicationModule instance, EventBus eventBus, QueuesManager queuesManager,
      ComposableEpisodeExporter exporter, ComposableEpisodeStorage storage,
      UserManager userManager, EpisodeRepository episodeRepository) {
    // Throws if the module method returns null, rather than passing null on to the injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideComposableEpisodePublisher(eventBus, queuesManager, exporter, storage, userManager, episodeRepository));
  }
}

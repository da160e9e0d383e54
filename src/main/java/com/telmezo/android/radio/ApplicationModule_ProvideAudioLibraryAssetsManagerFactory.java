/*
 * Builds an AudioLibraryAssetsManager from six collaborators: the event bus, the assets
 * repository, the queues manager, preferences, the asset URL request builder and the download
 * manager. create only records the module and the six providers. get resolves every provider in
 * parameter order and hands the values to the static helper, which calls the ApplicationModule
 * method and rejects a null result. The static helper can also be called directly with ready-made
 * values, which bypasses the providers.
 */
package com.telmezo.android.radio;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.download.DownloadManager;
import com.telmezo.data.managers.AudioLibraryAssetsManager;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.network.AudioLibraryAssetUrlRequestBuilder;
import com.telmezo.data.queues.QueuesManager;
import com.telmezo.data.repositories.AudioLibraryAssetsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideAudioLibraryAssetsManagerFactory implements Factory<AudioLibraryAssetsManager> {
  private final ApplicationModule module;

  private final Provider<EventBus> busProvider;

  private final Provider<AudioLibraryAssetsRepository> repositoryProvider;

  private final Provider<QueuesManager> queuesManagerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  /**
   * Holds the same type that ApplicationModule_ProvideAudioLibraryAssetUrlRequestBuilderFactory
   * yields from an ApiClient.
   */
  private final Provider<AudioLibraryAssetUrlRequestBuilder> audioLibraryAssetUrlRequestBuilderProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public ApplicationModule_ProvideAudioLibraryAssetsManagerFactory(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<AudioLibraryAssetsRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<AudioLibraryAssetUrlRequestBuilder> audioLibraryAssetUrlRequestBuilderProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.module = module;
    this.busProvider = busProvider;
    this.repositoryProvider = repositoryProvider;
    this.queuesManagerProvider = queuesManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.audioLibraryAssetUrlRequestBuilderProvider = audioLibraryAssetUrlRequestBuilderProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public AudioLibraryAssetsManager get() {
    // All six providers are called on each invocation, before the module method runs, so a
    // provider that throws stops construction. Two calls give two separately built results unless
    // the providers or the module hand back shared objects.
    return provideAudioLibraryAssetsManager(module, busProvider.get(), repositoryProvider.get(), queuesManagerProvider.get(), preferencesManagerProvider.get(), audioLibraryAssetUrlRequestBuilderProvider.get(), downloadManagerProvider.get());
  }

  public static ApplicationModule_ProvideAudioLibraryAssetsManagerFactory create(
      ApplicationModule module,
      Provider<EventBus> busProvider,
      Provider<AudioLibraryAssetsRepository> repositoryProvider,
      Provider<QueuesManager> queuesManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<AudioLibraryAssetUrlRequestBuilder> audioLibraryAssetUrlRequestBuilderProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    // The constructor only stores references, so no dependency is resolved at creation time and
    // nothing is touched until get. The arguments are positional and must follow the constructor's
    // parameter order.
    return new ApplicationModule_ProvideAudioLibraryAssetsManagerFactory(module, busProvider, repositoryProvider, queuesManagerProvider, preferencesManagerProvider, audioLibraryAssetUrlRequestBuilderProvider, downloadManagerProvider);
  }

  public static AudioLibraryAssetsManager provideAudioLibraryAssetsManager(
      ApplicationModule instance, EventBus bus, AudioLibraryAssetsRepository repository,
      QueuesManager queuesManager, PreferencesManager preferencesManager,
      AudioLibraryAssetUrlRequestBuilder audioLibraryAssetUrlRequestBuilder,
      DownloadManager downloadManager) {
    // Throws NullPointerException if the module returns null instead of letting null into the
    // graph.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioLibraryAssetsManager(bus, repository, queuesManager, preferencesManager, audioLibraryAssetUrlRequestBuilder, downloadManager));
  }
}

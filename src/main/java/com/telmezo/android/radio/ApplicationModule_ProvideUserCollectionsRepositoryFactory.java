/*
 * Supplies a UserCollectionsRepository that ApplicationModule builds from seven repositories:
 * favorite shows, episodes, and bookmarked, liked, offline, played and released episodes. The
 * factory stores one provider per source and resolves none of them until get is called. get then
 * asks all seven in field order and passes the results to the static
 * provideUserCollectionsRepository, which hands them to the module and rejects a null return.
 */
package com.telmezo.android.radio;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.collections.releases.ReleasedEpisodesRepository;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.offline.OfflineEpisodesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideUserCollectionsRepositoryFactory implements Factory<UserCollectionsRepository> {
  private final ApplicationModule module;

  /**
   * This is the only source among the seven whose type is about shows; the other six are episode
   * repositories.
   */
  private final Provider<FavoriteShowsRepository> favoriteProvider;

  private final Provider<EpisodeRepository> episodeRepositoryProvider;

  private final Provider<BookmarkedEpisodesRepository> bookmarksProvider;

  private final Provider<LikedEpisodesRepository> likesProvider;

  private final Provider<OfflineEpisodesRepository> offlineProvider;

  private final Provider<PlayedEpisodesRepository> playedProvider;

  private final Provider<ReleasedEpisodesRepository> releasedProvider;

  /**
   * All seven provider types are different, so passing them in the wrong order fails to compile
   * rather than silently swapping sources.
   */
  public ApplicationModule_ProvideUserCollectionsRepositoryFactory(ApplicationModule module,
      Provider<FavoriteShowsRepository> favoriteProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<BookmarkedEpisodesRepository> bookmarksProvider,
      Provider<LikedEpisodesRepository> likesProvider,
      Provider<OfflineEpisodesRepository> offlineProvider,
      Provider<PlayedEpisodesRepository> playedProvider,
      Provider<ReleasedEpisodesRepository> releasedProvider) {
    this.module = module;
    this.favoriteProvider = favoriteProvider;
    this.episodeRepositoryProvider = episodeRepositoryProvider;
    this.bookmarksProvider = bookmarksProvider;
    this.likesProvider = likesProvider;
    this.offlineProvider = offlineProvider;
    this.playedProvider = playedProvider;
    this.releasedProvider = releasedProvider;
  }

  @Override
  public UserCollectionsRepository get() {
    // Resolution happens on every call. Each of the seven providers is asked again, left to right
    // from favorites to released episodes. A failure in any one stops the module method from
    // running and leaves the later providers untouched.
    return provideUserCollectionsRepository(module, favoriteProvider.get(), episodeRepositoryProvider.get(), bookmarksProvider.get(), likesProvider.get(), offlineProvider.get(), playedProvider.get(), releasedProvider.get());
  }

  public static ApplicationModule_ProvideUserCollectionsRepositoryFactory create(
      ApplicationModule module, Provider<FavoriteShowsRepository> favoriteProvider,
      Provider<EpisodeRepository> episodeRepositoryProvider,
      Provider<BookmarkedEpisodesRepository> bookmarksProvider,
      Provider<LikedEpisodesRepository> likesProvider,
      Provider<OfflineEpisodesRepository> offlineProvider,
      Provider<PlayedEpisodesRepository> playedProvider,
      Provider<ReleasedEpisodesRepository> releasedProvider) {
    return new ApplicationModule_ProvideUserCollectionsRepositoryFactory(module, favoriteProvider, episodeRepositoryProvider, bookmarksProvider, likesProvider, offlineProvider, playedProvider, releasedProvider);
  }

  /**
   * Static path for callers that already hold all seven repositories. It bypasses the providers
   * but still applies the non-null check to what the module returns.
   */
  public static UserCollectionsRepository provideUserCollectionsRepository(ApplicationModule instance,
      FavoriteShowsRepository favoriteShowsRepository, EpisodeRepository episodeRepository,
      BookmarkedEpisodesRepository bookmarkedEpisodesRepository,
      LikedEpisodesRepository likedEpisodesRepository,
      OfflineEpisodesRepository offlineEpisodesRepository,
      PlayedEpisodesRepository playedEpisodesRepository,
      ReleasedEpisodesRepository releasedEpisodesRepository) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserCollectionsRepository(favoriteShowsRepository, episodeRepository, bookmarkedEpisodesRepository, likedEpisodesRepository, offlineEpisodesRepository, playedEpisodesRepository, releasedEpisodesRepository));
  }
}

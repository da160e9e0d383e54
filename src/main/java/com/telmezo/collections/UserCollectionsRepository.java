/*
 * Builds the user's episode collections and their summaries by delegating to one repository per
 * collection kind. getCollectionEpisodes picks a source by collection type, wraps each returned
 * list in an ApiPager and then passes it through the episode repository's MAP_EPISODE_PAGER.
 * getCollection pairs an item count with preview image URLs into a UserCollection. getCollections
 * merges the summaries of four kinds into one stream. Types a switch does not handle give an empty
 * observable that completes without emitting. Preview lookups call blockingFirst inside map, so
 * they block whichever thread emits the count.
 */
package com.telmezo.collections;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.collections.releases.ReleasedEpisodesRepository;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.offline.OfflineEpisodesRepository;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.LinkedList;
import java.util.List;

/**
 * Repository that builds user collections and their episode lists.
 */
public class UserCollectionsRepository {
    /**
     * Each source repository serves one collection kind; _episodeRepository only supplies the
     * shared pager mapper.
     */
    private final FavoriteShowsRepository _favorites;
    private final EpisodeRepository _episodeRepository;
    private final BookmarkedEpisodesRepository _bookmarks;
    private final LikedEpisodesRepository _likes;
    private final OfflineEpisodesRepository _offline;
    private final PlayedEpisodesRepository _played;
    private final ReleasedEpisodesRepository _released;

    public UserCollectionsRepository(
        FavoriteShowsRepository favorites,
        EpisodeRepository episodes,
        BookmarkedEpisodesRepository bookmarks,
        LikedEpisodesRepository likes,
        OfflineEpisodesRepository offline,
        PlayedEpisodesRepository played,
        ReleasedEpisodesRepository released) {
        this._favorites = favorites;
        this._episodeRepository = episodes;
        this._bookmarks = bookmarks;
        this._likes = likes;
        this._offline = offline;
        this._played = played;
        this._released = released;
    }

    /**
     * Emits one pager per list the chosen source emits; the cursor, page size and refresh flag are
     * forwarded unchanged, so paging rules belong to each source.
     */
    public Observable<ApiPager<Episode>> getCollectionEpisodes(UserCollection collection, int userId, String cursor, int perPageCount, boolean refresh) {
        switch(collection.getType()) {
            case OFFLINE_EPISODES:
                // The offline source is not keyed by user, so userId is ignored for this type.
                return _offline.getOfflineEpisodes(cursor, perPageCount, refresh)
                    .map(new Function<List<Episode>, ApiPager<Episode>>() {
                        @Override
                        public ApiPager<Episode> apply(List<Episode> episodes) {
                            // Only the items are set; any other pager field keeps whatever a fresh
                            // ApiPager holds.
                            return new ApiPager<Episode>().setItems(episodes);
                        }
                    })
                    .map((Function) _episodeRepository.MAP_EPISODE_PAGER);

            case BOOKMARKED_EPISODES:
                return _bookmarks.getBookmarkedEpisodes(userId, cursor, perPageCount, refresh)
                        .map(new Function<List<Episode>, ApiPager<Episode>>() {
                            @Override
                            public ApiPager<Episode> apply(List<Episode> episodes) {
                                return new ApiPager<Episode>().setItems(episodes);
                            }
                        })
                        .map((Function) _episodeRepository.MAP_EPISODE_PAGER);

            case LIKED_EPISODES:
                return _likes.getLikedEpisodes(userId, cursor, perPageCount, refresh)
                    .map(new Function<List<Episode>, ApiPager<Episode>>() {
                        @Override
                        public ApiPager<Episode> apply(List<Episode> episodes) {
                            return new ApiPager<Episode>().setItems(episodes);
                        }
                    })
                    .map((Function) _episodeRepository.MAP_EPISODE_PAGER);

            case PLAYED_EPISODES:
                return _played.getPlayedEpisodes(userId, cursor, perPageCount, refresh)
                    .map(new Function<List<Episode>, ApiPager<Episode>>() {
                        @Override
                        public ApiPager<Episode> apply(List<Episode> episodes) {
                            return new ApiPager<Episode>().setItems(episodes);
                        }
                    })
                    .map((Function) _episodeRepository.MAP_EPISODE_PAGER);

            case RELEASED_EPISODES:
                return _released.getReleasedEpisodes(userId, cursor, perPageCount, refresh)
                    .map(new Function<List<Episode>, ApiPager<Episode>>() {
                        @Override
                        public ApiPager<Episode> apply(List<Episode> episodes) {
                            return new ApiPager<Episode>().setItems(episodes);
                        }
                    })
                    .map((Function) _episodeRepository.MAP_EPISODE_PAGER);

            // FAVORITE_SHOWS and any other type have no episode list here, so subscribers get
            // completion with no items.
            default:
                return Observable.empty();
        }
    }

    /**
     * Emits one summary per count the source emits, so a source that re-emits its count also
     * triggers a fresh preview lookup each time.
     */
    public Observable<UserCollection> getCollection(final int userId, final UserCollection.Type type) {
        switch(type) {
            case BOOKMARKED_EPISODES:
                return _bookmarks.getCount(userId)
                    .map(new Function<Long, UserCollection>() {
                        @Override
                        public UserCollection apply(Long itemsCount) {
                            // blockingFirst waits for the first preview list; if that source
                            // completes empty it throws NoSuchElementException, which map turns
                            // into an error on this stream.
                            List<String> previewImages = _bookmarks.getBookmarkedEpisodePreviewImages(userId, 4).blockingFirst();

                            // intValue truncates a long count above Integer.MAX_VALUE instead of
                            // clamping it.
                            return new UserCollection(type)
                                .setItemsCount(itemsCount.intValue())
                                .setPreviewImages(previewImages);
                        }
                    });

            case LIKED_EPISODES:
                return _likes.getCount(userId)
                    .map(new Function<Long, UserCollection>() {
                        @Override
                        public UserCollection apply(Long itemsCount) {
                            List<String> previewImages = _likes.getLikedEpisodePreviewImages(userId, 4).blockingFirst();
                            return new UserCollection(type)
                                .setItemsCount(itemsCount.intValue())
                                .setPreviewImages(previewImages);
                        }
                    });

            case OFFLINE_EPISODES:
                // The offline count and previews are device-wide, not per user, unlike the other
                // kinds.
                return _offline.getCount()
                    .map(new Function<Long, UserCollection>() {
                        @Override
                        public UserCollection apply(Long itemsCount) {
                            List<String> previewImages = _offline.getOfflineEpisodePreviewImages(4).blockingFirst();
                            return new UserCollection(type)
                                .setItemsCount(itemsCount.intValue())
                                .setPreviewImages(previewImages);
                        }
                    });

            case PLAYED_EPISODES:
                return _played.getCount(userId)
                    .map(new Function<Long, UserCollection>() {
                        @Override
                        public UserCollection apply(Long itemsCount) {
                            List<String> previewImages = _played.getPreviewImages(userId, 4).blockingFirst();
                            return new UserCollection(type)
                                .setItemsCount(itemsCount.intValue())
                                .setPreviewImages(previewImages);
                        }
                    });

            case RELEASED_EPISODES:
                return _released.getCount(userId)
                    .map(new Function<Integer, UserCollection>() {
                        @Override
                        public UserCollection apply(Integer itemsCount) {
                            List<String> previewImages = _released.getReleasedEpisodePreviewImages(userId, 4).blockingFirst();
                            return new UserCollection(type)
                                .setItemsCount(itemsCount)
                                .setPreviewImages(previewImages);
                        }
                    });

            case FAVORITE_SHOWS:
                return _favorites.getCount(userId)
                    .map(new Function<Long, UserCollection>() {
                        @Override
                        public UserCollection apply(Long itemsCount) {
                            // Up to four shows are requested, and their images become the
                            // previews.
                            List<Show> shows = _favorites.getFavoriteShows(userId, 4).blockingFirst();
                            List<String> previewImages = new LinkedList<String>();

                            // Shows without an image URL are skipped, so four shows with one
                            // missing image give three previews.
                            for(Show show : shows) {
                                if(show.getImageOriginalUrl() != null) {
                                    previewImages.add(show.getImageOriginalUrl());
                                }
                            }

                            return new UserCollection(type)
                                .setItemsCount(itemsCount.intValue())
                                .setPreviewImages(previewImages);
                        }
                    });

            default:
                return Observable.empty();
        }
    }

    /**
     * Only bookmarked, offline, liked and played summaries are included. Items arrive in the order
     * each source emits rather than the listed order, the stream completes once all four complete,
     * and an error from any one ends it.
     */
    public Observable<UserCollection> getCollections(int userId) {
        // Starting from an empty observable lets every collection be attached the same way through
        // mergeWith.
        return Observable.<UserCollection>empty()
            .mergeWith(getCollection(userId, UserCollection.Type.BOOKMARKED_EPISODES))
            .mergeWith(getCollection(userId, UserCollection.Type.OFFLINE_EPISODES))
            .mergeWith(getCollection(userId, UserCollection.Type.LIKED_EPISODES))
            .mergeWith(getCollection(userId, UserCollection.Type.PLAYED_EPISODES));
    }
}

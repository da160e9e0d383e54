/*
 * Pages through the episodes of a user collection, 25 per request, using an episode's created-at
 * value (read through the collection) as the cursor for the next request. reset sets the cursor
 * from an optional initial episode, and each nextPage response moves the cursor to its last item
 * and decides whether more pages remain. The initial episode is put at the front of the first page
 * that is emitted, and only that page.
 */
package com.telmezo.playback.pager;

import com.telmezo.collections.UserCollectionsRepository;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;

import java.util.List;

public class UserCollectionEpisodesQueuePager {

  private final UserCollectionsRepository _repository;

  private final UserCollection _collection;

  private final int _userId;

  private boolean _hasNextPage;
  private String _nextPageLastCreatedAt;
  private boolean _hasPrevPage;
  private String _prevPageLastCreatedAt;
  private Episode _episode;
  private boolean _includeInitialEpisode;

  public UserCollectionEpisodesQueuePager(
      UserCollectionsRepository repository,
      final UserCollection collection,
      final Episode initialEpisode,
      final int userId
  ) {
    _userId = userId;
    _repository = repository;
    _collection = collection;

    reset(initialEpisode);
  }

  public void reset(final Episode initialEpisode) {
    _includeInitialEpisode = initialEpisode != null;
    _episode = initialEpisode;
    // The cursor starts at the initial episode's created-at value; with no initial episode it is
    // null, so the first request has no cursor.
    _nextPageLastCreatedAt = initialEpisode != null ? _collection.getCreatedAtFromEpisode(initialEpisode) : null;
    _prevPageLastCreatedAt = initialEpisode != null ? _collection.getCreatedAtFromEpisode(initialEpisode) : null;
    // A next page is assumed until a response comes back short.
    _hasNextPage = true;
    _hasPrevPage = initialEpisode != null;
  }

  public boolean hasNextPage() {
    return _hasNextPage;
  }

  public Observable<List<Episode>> nextPage() {
    if(!hasNextPage()) {
      return Observable.empty();
    }

    return _repository
        .getCollectionEpisodes(_collection, _userId, _nextPageLastCreatedAt, 25, false)
        .doOnNext(new DefaultConsumer<ApiPager<Episode>>() {
          @Override
          protected void _accept(ApiPager<Episode> value) {
            List<Episode> items = value.getItems();

            // A full page of 25 means more may follow; 24 items set this to false. A collection of
            // exactly 25 therefore costs one more request, which comes back empty and then sets it
            // to false.
            _hasNextPage = items.size() == 25;
            // An empty page keeps the old cursor. doOnNext runs before map, so the cursor comes
            // from the last fetched item and never from the prepended initial episode.
            _nextPageLastCreatedAt = items.isEmpty()
                ? _nextPageLastCreatedAt
                : _collection.getCreatedAtFromEpisode(items.get(items.size() - 1));
          }
        })
        .map(response -> {
          // The flag is cleared on first use, so the initial episode goes into the first emitted
          // page only. This relies on the repository's item list being mutable.
          if(_includeInitialEpisode) {
            _includeInitialEpisode = false;
            response.getItems().add(0, _episode);
          }
          return response.getItems();
        });
  }
}

/*
 * Sets the newsfeed adapter's five injected dependencies: the constructor and the static create
 * method only store one provider per field, and injectMembers reads each provider and assigns the
 * matching field. The adapter's fields have no access modifier, so they are package-private, which
 * is why this injector sits in the same package.
 */
package com.telmezo.android.radio.main.newsfeed;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFeedAdapter_MembersInjector
    implements MembersInjector<NewsFeedAdapter> {
  private final Provider<EventBus> _busProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider;

  private final Provider<LikedEpisodesManager> _likesManagerProvider;

  private final Provider<OfflineEpisodesManager> _offlineManagerProvider;

  public NewsFeedAdapter_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider,
      Provider<LikedEpisodesManager> _likesManagerProvider,
      Provider<OfflineEpisodesManager> _offlineManagerProvider) {
    this._busProvider = _busProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._bookmarksManagerProvider = _bookmarksManagerProvider;
    this._likesManagerProvider = _likesManagerProvider;
    this._offlineManagerProvider = _offlineManagerProvider;
  }

  public static MembersInjector<NewsFeedAdapter> create(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider,
      Provider<LikedEpisodesManager> _likesManagerProvider,
      Provider<OfflineEpisodesManager> _offlineManagerProvider) {
    return new NewsFeedAdapter_MembersInjector(
        _busProvider,
        _playbackManagerProvider,
        _bookmarksManagerProvider,
        _likesManagerProvider,
        _offlineManagerProvider);
  }

  @Override
  public void injectMembers(NewsFeedAdapter instance) {
    // Fails fast with a descriptive message before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get call runs on every injection, so whether adapters share a manager depends on how
    // each provider is scoped. _bus must be set before the adapter's onViewCreated subscribes
    // through it.
    instance._bus = _busProvider.get();
    instance._playbackManager = _playbackManagerProvider.get();
    instance._bookmarksManager = _bookmarksManagerProvider.get();
    instance._likesManager = _likesManagerProvider.get();
    instance._offlineManager = _offlineManagerProvider.get();
  }
}

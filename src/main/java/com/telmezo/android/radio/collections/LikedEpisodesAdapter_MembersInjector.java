/*
 * Fills the dependency fields of a LikedEpisodesAdapter. It holds one provider each for the event
 * bus, playback manager, bookmarks manager, likes manager and offline episodes manager, and
 * injectMembers assigns a value from each one to the matching adapter field. create() and the
 * constructor only store the providers, so every injectMembers call asks each provider again. The
 * adapter's fields must be reachable from this package for these direct assignments to compile.
 */
package com.telmezo.android.radio.collections;

import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LikedEpisodesAdapter_MembersInjector implements MembersInjector<LikedEpisodesAdapter> {
  private final Provider<EventBus> _busProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider;

  private final Provider<LikedEpisodesManager> _likesManagerProvider;

  private final Provider<OfflineEpisodesManager> _offlineManagerProvider;

  public LikedEpisodesAdapter_MembersInjector(Provider<EventBus> _busProvider,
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

  public static MembersInjector<LikedEpisodesAdapter> create(Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider,
      Provider<LikedEpisodesManager> _likesManagerProvider,
      Provider<OfflineEpisodesManager> _offlineManagerProvider) {
    return new LikedEpisodesAdapter_MembersInjector(_busProvider, _playbackManagerProvider, _bookmarksManagerProvider, _likesManagerProvider, _offlineManagerProvider);
  }

  @Override
  public void injectMembers(LikedEpisodesAdapter instance) {
    // A null adapter fails fast with a descriptive NullPointerException before any provider is
    // queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this fixed order, so if a provider throws, the fields before it keep their
    // new values and the ones after it keep their old ones.
    instance._bus = _busProvider.get();
    instance._playbackManager = _playbackManagerProvider.get();
    instance._bookmarksManager = _bookmarksManagerProvider.get();
    instance._likesManager = _likesManagerProvider.get();
    instance._offlineManager = _offlineManagerProvider.get();
  }
}

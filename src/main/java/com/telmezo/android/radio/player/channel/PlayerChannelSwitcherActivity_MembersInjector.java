/*
 * Copies injected dependencies into a PlayerChannelSwitcherActivity for the Dagger
 * dependency-injection framework. The constructor, or the static create factory, stores fifteen
 * Provider objects. Each call to injectMembers passes every one of them, along with the activity,
 * to a matching static inject_ helper on BaseActivity_MembersInjector. The providers are fixed at
 * construction and reused for every activity this injector is given.
 */
package com.telmezo.android.radio.player.channel;

import com.telmezo.android.radio.background.BackgroundFetchManager;
import com.telmezo.android.radio.common.BaseActivity_MembersInjector;
import com.telmezo.android.radio.config.RadioAppConfig;
import com.telmezo.android.radio.facebook.FacebookEventsManager;
import com.telmezo.android.radio.firebase.FirebaseAnalyticsManager;
import com.telmezo.channel.ChannelsManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.favorites.FavoriteShowsManager;
import com.telmezo.collections.history.PlayedEpisodesManager;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.AppReviewManager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.notifications.NotificationsManager;
import com.telmezo.data.notifications.PushNotificationsManager;
import com.telmezo.playback.PlaybackManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Every provider held here feeds a BaseActivity_MembersInjector helper; none is passed to a field
 * declared on PlayerChannelSwitcherActivity itself.
 */
public final class PlayerChannelSwitcherActivity_MembersInjector implements MembersInjector<PlayerChannelSwitcherActivity> {
  /**
   * Each provider field is final and set once in the constructor; injectMembers reads all of them
   * on every call, so one injector can serve many activity instances.
   */
  private final Provider<EventBus> _busProvider;

  private final Provider<PlaybackManager> _playbackManagerProvider;

  private final Provider<UserManager> _userManagerProvider;

  private final Provider<ChannelsManager> _channelsManagerProvider;

  private final Provider<NotificationsManager> _notificationsManagerProvider;

  private final Provider<FirebaseAnalyticsManager> _analyticsManagerProvider;

  private final Provider<AppReviewManager> _appReviewManagerProvider;

  private final Provider<RadioAppConfig> _appConfigProvider;

  private final Provider<FacebookEventsManager> _facebookEventsManagerProvider;

  private final Provider<PushNotificationsManager> _pushNotificationsManagerProvider;

  private final Provider<BackgroundFetchManager> _backgroundFetchManagerProvider;

  private final Provider<FavoriteShowsManager> _favoritesManagerProvider;

  private final Provider<LikedEpisodesManager> _likesManagerProvider;

  private final Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider;

  private final Provider<PlayedEpisodesManager> _playsManagerProvider;

  /**
   * Stores the providers without checking them, so a null provider is only passed on later, when
   * injectMembers hands it to the base helper. Every parameter has a distinct type, so swapping
   * two arguments fails to compile rather than wiring the wrong object.
   */
  public PlayerChannelSwitcherActivity_MembersInjector(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<ChannelsManager> _channelsManagerProvider,
      Provider<NotificationsManager> _notificationsManagerProvider,
      Provider<FirebaseAnalyticsManager> _analyticsManagerProvider,
      Provider<AppReviewManager> _appReviewManagerProvider,
      Provider<RadioAppConfig> _appConfigProvider,
      Provider<FacebookEventsManager> _facebookEventsManagerProvider,
      Provider<PushNotificationsManager> _pushNotificationsManagerProvider,
      Provider<BackgroundFetchManager> _backgroundFetchManagerProvider,
      Provider<FavoriteShowsManager> _favoritesManagerProvider,
      Provider<LikedEpisodesManager> _likesManagerProvider,
      Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider,
      Provider<PlayedEpisodesManager> _playsManagerProvider) {
    this._busProvider = _busProvider;
    this._playbackManagerProvider = _playbackManagerProvider;
    this._userManagerProvider = _userManagerProvider;
    this._channelsManagerProvider = _channelsManagerProvider;
    this._notificationsManagerProvider = _notificationsManagerProvider;
    this._analyticsManagerProvider = _analyticsManagerProvider;
    this._appReviewManagerProvider = _appReviewManagerProvider;
    this._appConfigProvider = _appConfigProvider;
    this._facebookEventsManagerProvider = _facebookEventsManagerProvider;
    this._pushNotificationsManagerProvider = _pushNotificationsManagerProvider;
    this._backgroundFetchManagerProvider = _backgroundFetchManagerProvider;
    this._favoritesManagerProvider = _favoritesManagerProvider;
    this._likesManagerProvider = _likesManagerProvider;
    this._bookmarksManagerProvider = _bookmarksManagerProvider;
    this._playsManagerProvider = _playsManagerProvider;
  }

  /**
   * Static factory that forwards its fifteen arguments, in the same order, to the constructor;
   * callers receive the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<PlayerChannelSwitcherActivity> create(
      Provider<EventBus> _busProvider,
      Provider<PlaybackManager> _playbackManagerProvider,
      Provider<UserManager> _userManagerProvider,
      Provider<ChannelsManager> _channelsManagerProvider,
      Provider<NotificationsManager> _notificationsManagerProvider,
      Provider<FirebaseAnalyticsManager> _analyticsManagerProvider,
      Provider<AppReviewManager> _appReviewManagerProvider,
      Provider<RadioAppConfig> _appConfigProvider,
      Provider<FacebookEventsManager> _facebookEventsManagerProvider,
      Provider<PushNotificationsManager> _pushNotificationsManagerProvider,
      Provider<BackgroundFetchManager> _backgroundFetchManagerProvider,
      Provider<FavoriteShowsManager> _favoritesManagerProvider,
      Provider<LikedEpisodesManager> _likesManagerProvider,
      Provider<BookmarkedEpisodesManager> _bookmarksManagerProvider,
      Provider<PlayedEpisodesManager> _playsManagerProvider) {
    return new PlayerChannelSwitcherActivity_MembersInjector(_busProvider, _playbackManagerProvider, _userManagerProvider, _channelsManagerProvider, _notificationsManagerProvider, _analyticsManagerProvider, _appReviewManagerProvider, _appConfigProvider, _facebookEventsManagerProvider, _pushNotificationsManagerProvider, _backgroundFetchManagerProvider, _favoritesManagerProvider, _likesManagerProvider, _bookmarksManagerProvider, _playsManagerProvider);
  }

  /**
   * Fills the activity's inherited fields in place and returns nothing; calling it again on the
   * same activity repeats every assignment from the same providers.
   */
  @Override
  public void injectMembers(PlayerChannelSwitcherActivity instance) {
    // Rejects a null activity with a NullPointerException before any helper runs, so this path
    // never leaves an activity partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The order follows the constructor parameters; each call passes the Provider itself rather
    // than an obtained instance, leaving it to the base helper to fetch the dependency.
    BaseActivity_MembersInjector.inject_bus(instance, _busProvider);
    BaseActivity_MembersInjector.inject_playbackManager(instance, _playbackManagerProvider);
    BaseActivity_MembersInjector.inject_userManager(instance, _userManagerProvider);
    BaseActivity_MembersInjector.inject_channelsManager(instance, _channelsManagerProvider);
    BaseActivity_MembersInjector.inject_notificationsManager(instance, _notificationsManagerProvider);
    BaseActivity_MembersInjector.inject_analyticsManager(instance, _analyticsManagerProvider);
    BaseActivity_MembersInjector.inject_appReviewManager(instance, _appReviewManagerProvider);
    BaseActivity_MembersInjector.inject_appConfig(instance, _appConfigProvider);
    BaseActivity_MembersInjector.inject_facebookEventsManager(instance, _facebookEventsManagerProvider);
    BaseActivity_MembersInjector.inject_pushNotificationsManager(instance, _pushNotificationsManagerProvider);
    BaseActivity_MembersInjector.inject_backgroundFetchManager(instance, _backgroundFetchManagerProvider);
    BaseActivity_MembersInjector.inject_favoritesManager(instance, _favoritesManagerProvider);
    BaseActivity_MembersInjector.inject_likesManager(instance, _likesManagerProvider);
    BaseActivity_MembersInjector.inject_bookmarksManager(instance, _bookmarksManagerProvider);
    BaseActivity_MembersInjector.inject_playsManager(instance, _playsManagerProvider);
  }
}

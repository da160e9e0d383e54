/*
 * Declares the injection entry points for objects that already exist before their dependencies are
 * set: the application, view models, activities, pagers and data providers, a widget provider,
 * broadcast receivers, services and system notification modules. Each void inject overload takes
 * one such object, and an implementation of this interface fills that object's injected members; a
 * call reaches only its argument, not the objects it refers to. Java picks the overload from the
 * argument's declared type at compile time, so the comment headings below group the lines only
 * loosely and have no effect. A new injectable type needs its own overload unless its declared
 * type already matches one of these.
 */
package com.telmezo.android.radio;

import com.telmezo.android.radio.analytics.AnalyticsScreenVisitViewModel;
import com.telmezo.android.radio.auth.AuthLoginViewModel;
import com.telmezo.android.radio.auth.AuthSignUpViewModel;
import com.telmezo.android.radio.auth.thirdparty.AuthThirdPartyViewModel;
import com.telmezo.android.radio.auth.thirdparty.facebook.AuthFacebookFlow;
import com.telmezo.android.radio.auth.thirdparty.google.AuthGoogleFlow;
import com.telmezo.android.radio.auth.thirdparty.twitter.AuthTwitterFlow;
import com.telmezo.android.radio.auto.AutoMediaBrowserService;
import com.telmezo.android.radio.background.BackgroundFetchReceiver;
import com.telmezo.android.radio.chat.ChatActivity;
import com.telmezo.android.radio.chat.ChatMessagesPager;
import com.telmezo.android.radio.chat.ChatViewModel;
import com.telmezo.android.radio.collections.UserCollectionEpisodesDataProvider;
import com.telmezo.android.radio.collections.UserCollectionEpisodesPager;
import com.telmezo.android.radio.collections.UserCollectionViewModel;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.episode.EpisodeDownloadIconButtonViewModel;
import com.telmezo.android.radio.common.episode.EpisodeListItemViewModel;
import com.telmezo.android.radio.common.episode.EpisodeMenuViewModel;
import com.telmezo.android.radio.common.show.ShowCardViewModel;
import com.telmezo.android.radio.create.assets.AssetsLibraryViewModel;
import com.telmezo.android.radio.create.home.CreateHomeViewModel;
import com.telmezo.android.radio.create.publish.CreatePublishViewModel;
import com.telmezo.android.radio.create.publish.checkpoints.CreateCheckpointsViewModel;
import com.telmezo.android.radio.create.publish.episode.CreateEpisodePublishViewModel;
import com.telmezo.android.radio.create.publish.podcast.CreatePodcastPublishViewModel;
import com.telmezo.android.radio.create.publish.progress.progress.CreatePublishingProgressViewModel;
import com.telmezo.android.radio.create.publish.progress.success.CreatePublishingSuccessViewModel;
import com.telmezo.android.radio.create.sections.CreateSectionsViewModel;
import com.telmezo.android.radio.create.segments.CreateSegmentsViewModel;
import com.telmezo.android.radio.create.segments.edit.CreateSegmentEditViewModel;
import com.telmezo.android.radio.deeplinking.DeeplinkActivity;
import com.telmezo.android.radio.editProfile.EditProfileActivity;
import com.telmezo.android.radio.editProfile.EditProfileViewModel;
import com.telmezo.android.radio.favorites.EpisodesReleasesPlaylistBannerBehaviour;
import com.telmezo.android.radio.favorites.FavoriteShowsViewModel;
import com.telmezo.android.radio.favorites.FavoritesInfoBehaviour;
import com.telmezo.android.radio.favorites.NotificationsPermissionBehaviour;
import com.telmezo.android.radio.favorites.pager.FavoriteShowsDataProvider;
import com.telmezo.android.radio.favorites.pager.FavoriteShowsPager;
import com.telmezo.android.radio.firebase.messaging.AppFirebaseMessagingService;
import com.telmezo.android.radio.main.MainActivity;
import com.telmezo.android.radio.main.MainViewModel;
import com.telmezo.android.radio.main.collections.UserCollectionsPager;
import com.telmezo.android.radio.main.discovery.DiscoverViewModel;
import com.telmezo.android.radio.main.discovery.providers.DiscoverListsDataProvider;
import com.telmezo.android.radio.main.discovery.view.DiscoverListViewModel;
import com.telmezo.android.radio.main.library.LibraryViewModel;
import com.telmezo.android.radio.main.search.SearchViewModel;
import com.telmezo.android.radio.miniPlayer.MiniPlayerViewModel;
import com.telmezo.android.radio.notifications.LocalNotificationsReceiver;
import com.telmezo.android.radio.notifications.NotificationsActivity;
import com.telmezo.android.radio.notifications.NotificationsViewModel;
import com.telmezo.android.radio.notifications.pager.NotificationsDataProvider;
import com.telmezo.android.radio.notifications.pager.NotificationsPager;
import com.telmezo.android.radio.playback.PlaybackRemoteControlReceiver;
import com.telmezo.android.radio.player.PlaybackQueueMediaViewModel;
import com.telmezo.android.radio.player.PlayerEpisodeViewModel;
import com.telmezo.android.radio.player.PlayerViewModel;
import com.telmezo.android.radio.player.info.EpisodeInfoViewModel;
import com.telmezo.android.radio.player.info.comments.EpisodeInfoCommentsViewModel;
import com.telmezo.android.radio.player.playlist.PlayerPlaylistViewModel;
import com.telmezo.android.radio.player.settings.PlayerSettingsViewModel;
import com.telmezo.android.radio.settings.SettingsViewModel;
import com.telmezo.android.radio.settings.autodownload.AutodownloadSettingsViewModel;
import com.telmezo.android.radio.settings.blocked.BlockedUsersDataProvider;
import com.telmezo.android.radio.settings.blocked.BlockedUsersPager;
import com.telmezo.android.radio.settings.blocked.BlockedUsersViewModel;
import com.telmezo.android.radio.settings.privacy.PrivacyConsentViewModel;
import com.telmezo.android.radio.share.SocialShareViewModel;
import com.telmezo.android.radio.share.content.ShareClickBuilder;
import com.telmezo.android.radio.show.ShowActivity;
import com.telmezo.android.radio.show.ShowEpisodesViewModel;
import com.telmezo.android.radio.show.ShowInfoViewModel;
import com.telmezo.android.radio.show.ShowViewModel;
import com.telmezo.android.radio.show.dialog.ShowInfoModalViewModel;
import com.telmezo.android.radio.show.pager.EpisodesDataProvider;
import com.telmezo.android.radio.show.settings.ShowSettingsViewModel;
import com.telmezo.android.radio.support.ReportIssueViewModel;
import com.telmezo.android.radio.system.SystemNotificationsService;
import com.telmezo.android.radio.system.modules.ComposableEpisodePublishingSystemNotificationModule;
import com.telmezo.android.radio.system.modules.ComposableEpisodeReminderSystemNotificationModule;
import com.telmezo.android.radio.system.modules.DownloadedSystemNotificationModule;
import com.telmezo.android.radio.system.modules.DownloadingSystemNotificationModule;
import com.telmezo.android.radio.system.modules.LocalSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodeMessageSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodePostSystemNotificationModule;
import com.telmezo.android.radio.system.modules.NewEpisodeSystemNotificationModule;
import com.telmezo.android.radio.system.modules.PlaybackSystemNotificationModule;
import com.telmezo.android.radio.system.modules.SimpleSystemNotificationModule;
import com.telmezo.android.radio.system.receivers.AppUpgradeBroadcastReceiver;
import com.telmezo.android.radio.system.receivers.LocaleChangeBroadcastReceiver;
import com.telmezo.android.radio.unsplash.UnsplashViewModel;
import com.telmezo.android.radio.user.UserViewModel;
import com.telmezo.android.radio.user.shows.ShowsListViewModel;
import com.telmezo.android.radio.widget.BaseAppWidgetProvider;

/**
 * The dependency injection component listing the classes to inject.
 */
public interface ApplicationComponent {
    /**
     * The application instance gets its own entry; injecting it does not reach the screens or
     * services listed below, and each of those needs a separate call with itself as the argument.
     */
    void inject(Application target);

    // ViewModels
    void inject(AnalyticsScreenVisitViewModel target);
    /**
     * Login and sign-up each have a distinct overload; if a caller's variable is typed as a common
     * supertype of both, neither applies and the call will not compile unless that supertype has
     * an overload of its own.
     */
    void inject(AuthLoginViewModel target);
    void inject(AuthSignUpViewModel target);
    void inject(AuthThirdPartyViewModel target);
    /**
     * The three third-party sign-in flows sit under the view-model heading although they are flow
     * types; their place in the list changes nothing, because only the parameter type matters.
     */
    void inject(AuthFacebookFlow target);
    void inject(AuthGoogleFlow target);
    void inject(AuthTwitterFlow target);
    /**
     * A call binds here whenever the argument's declared type is BaseActivity, even when the
     * runtime object is of a subclass that also has an overload of its own.
     */
    void inject(BaseActivity target);
    void inject(ChatViewModel target);
    /**
     * This data provider and its pager under the Pagers heading are separate overloads; injecting
     * one leaves the other untouched.
     */
    void inject(UserCollectionEpisodesDataProvider target);
    void inject(UserCollectionViewModel target);
    /**
     * The episode row models are filled one object per call, so a list that builds many rows needs
     * one inject call for each row instance.
     */
    void inject(EpisodeDownloadIconButtonViewModel target);
    void inject(EpisodeListItemViewModel target);
    void inject(EpisodeMenuViewModel target);
    void inject(ShowCardViewModel target);
    /**
     * Eleven overloads cover the create and publish screens; none takes a shared base type, so
     * every new screen in that flow needs a line of its own.
     */
    void inject(AssetsLibraryViewModel target);
    void inject(CreateHomeViewModel target);
    void inject(CreatePublishViewModel target);
    void inject(CreateCheckpointsViewModel target);
    void inject(CreateEpisodePublishViewModel target);
    void inject(CreatePodcastPublishViewModel target);
    void inject(CreatePublishingProgressViewModel target);
    void inject(CreatePublishingSuccessViewModel target);
    void inject(CreateSectionsViewModel target);
    void inject(CreateSegmentsViewModel target);
    void inject(CreateSegmentEditViewModel target);
    void inject(EditProfileViewModel target);
    /**
     * The three favorites behaviours are injected like view models; FavoriteShowsViewModel from
     * the same package is listed apart, after the messaging service.
     */
    void inject(EpisodesReleasesPlaylistBannerBehaviour target);
    void inject(FavoritesInfoBehaviour target);
    void inject(NotificationsPermissionBehaviour target);
    void inject(MainViewModel target);
    void inject(DiscoverViewModel target);
    /**
     * DiscoverListsDataProvider has an entry separate from DiscoverViewModel and
     * DiscoverListViewModel, so each of the three must be passed in on its own.
     */
    void inject(DiscoverListsDataProvider target);
    void inject(DiscoverListViewModel target);
    void inject(LibraryViewModel target);
    void inject(SearchViewModel target);
    void inject(MiniPlayerViewModel target);
    void inject(NotificationsViewModel target);
    void inject(PlaybackQueueMediaViewModel target);
    void inject(PlayerEpisodeViewModel target);
    void inject(PlayerViewModel target);
    void inject(EpisodeInfoViewModel target);
    void inject(EpisodeInfoCommentsViewModel target);
    void inject(PlayerPlaylistViewModel target);
    void inject(PlayerSettingsViewModel target);
    void inject(SettingsViewModel target);
    void inject(AutodownloadSettingsViewModel target);
    /**
     * Blocked users are spread over three overloads: the data provider and view model here, and
     * the pager under the Pagers heading.
     */
    void inject(BlockedUsersDataProvider target);
    void inject(BlockedUsersViewModel target);
    void inject(PrivacyConsentViewModel target);
    void inject(SocialShareViewModel target);
    /**
     * The parameter is the nested ShareRouteBuilder, named through its outer class;
     * ShareClickBuilder itself has no overload and cannot be passed.
     */
    void inject(ShareClickBuilder.ShareRouteBuilder target);
    void inject(ShowViewModel target);
    void inject(EpisodesDataProvider target);
    void inject(ShowSettingsViewModel target);
    void inject(ReportIssueViewModel target);
    /**
     * ChatMessagesPager sits here rather than under the Pagers heading; ChatViewModel above and
     * ChatActivity below are the other chat entries, and each needs its own call.
     */
    void inject(ChatMessagesPager target);
    /**
     * The messaging service is listed with the view models, while the Services heading below holds
     * the media browser and system notifications services.
     */
    void inject(AppFirebaseMessagingService target);

    /**
     * This entry is set apart by a blank line; its pager and data provider are injected through
     * the Pagers block, not through this call.
     */
    void inject(FavoriteShowsViewModel target);

    // Activities
    void inject(MainActivity target);
    /**
     * Besides activities, this heading also holds the show info modal, show info and show episodes
     * view models after ShowActivity.
     */
    void inject(ShowActivity target);
    void inject(ShowInfoModalViewModel target);
    void inject(ShowInfoViewModel target);
    void inject(ShowEpisodesViewModel target);
    void inject(ChatActivity target);
    void inject(DeeplinkActivity target);
    void inject(NotificationsActivity target);
    void inject(EditProfileActivity target);

    // Pagers
    void inject(UserCollectionEpisodesPager target);
    /**
     * Favorites and notifications each list a pager next to its data provider; passing the pager
     * does not fill the provider, so both need calls.
     */
    void inject(FavoriteShowsPager target);
    void inject(FavoriteShowsDataProvider target);
    void inject(BlockedUsersPager target);
    void inject(NotificationsPager target);
    void inject(NotificationsDataProvider target);
    /**
     * UserCollectionsPager is a different type from UserCollectionEpisodesPager at the top of this
     * block, and each has its own overload.
     */
    void inject(UserCollectionsPager target);

    // Widgets
    void inject(BaseAppWidgetProvider target);

    // Receivers
    void inject(PlaybackRemoteControlReceiver target);
    /**
     * Broadcast receivers, like activities and services, are usually created by the Android
     * platform rather than by the app, so their dependencies are set through these entries after
     * construction instead of through constructors.
     */
    void inject(LocaleChangeBroadcastReceiver target);
    void inject(BackgroundFetchReceiver target);
    void inject(AppUpgradeBroadcastReceiver target);
    void inject(LocalNotificationsReceiver target);

    // Services
    void inject(AutoMediaBrowserService autoMediaBrowserService);
    /**
     * The media browser service overload names its parameter autoMediaBrowserService instead of
     * target; the name has no effect on which calls match.
     */
    void inject(SystemNotificationsService target);

    // System notifications modules
    void inject(ComposableEpisodePublishingSystemNotificationModule target);
    /**
     * Ten system notification module overloads follow, one per concrete module type; no shared
     * module supertype is listed, so a new module type needs its own line here.
     */
    void inject(ComposableEpisodeReminderSystemNotificationModule target);
    void inject(DownloadedSystemNotificationModule target);
    void inject(DownloadingSystemNotificationModule target);
    void inject(LocalSystemNotificationModule target);
    void inject(NewEpisodeMessageSystemNotificationModule target);
    void inject(NewEpisodePostSystemNotificationModule target);
    void inject(NewEpisodeSystemNotificationModule target);
    void inject(PlaybackSystemNotificationModule target);
    void inject(SimpleSystemNotificationModule target);

    // Unsplash
    void inject(UnsplashViewModel target);

    // User
    void inject(UserViewModel target);

    // User shows list
    void inject(ShowsListViewModel target);

}

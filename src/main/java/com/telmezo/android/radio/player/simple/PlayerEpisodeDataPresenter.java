/*
 * Drives the player screen's episode panel. It shows the episode the playback manager reports as
 * current: artwork, titles, like, bookmark, offline, chat and chapters controls, plus an audio ad
 * banner while an ad plays for that same episode. After the view is bound, _switchToEpisode stores
 * the episode in _episode, redraws every control through the _hydrate methods and starts a
 * repository load whose results replace _episode and redraw again. Bus and chat streams, all
 * observed on the main thread, either patch fields of _episode and redraw one control or switch to
 * a new episode. Click handlers hand changes to the managers, ask for confirmation before any
 * removal, and publish a collection action event.
 */
package com.telmezo.android.radio.player.simple;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.NavigationHelper;
import com.telmezo.android.radio.ToastHelper;
import com.telmezo.android.radio.ads.AudioAdBannerOnClick;
import com.telmezo.android.radio.ads.AudioAdBannerOnImpression;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.DialogBuilder;
import com.telmezo.android.radio.common.IndicatorImageButton;
import com.telmezo.android.radio.common.Presenter;
import com.telmezo.android.radio.data.ColorPalette;
import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.actions.CollectionActionEvent;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.android.radio.player.chapters.PlayerChaptersDialog;
import com.telmezo.android.radio.util.ViewUtil;
import com.telmezo.android.radio.view.OfflineEpisodeButton;
import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.chat.managers.ChatManager;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.AudioAd;
import com.telmezo.data.models.AudioAdBanner;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.EpisodeChaptersAvailableEvent;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackSegmentChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.events.OfflineEpisodeStateChange;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class PlayerEpisodeDataPresenter extends Presenter {
    /**
     * Origin stamped on every collection action event that the click handlers below publish.
     */
    private static final UserActionFrom USER_ACTION_FROM = UserActionFrom.PLAYER;

    /**
     * State
     */
    private Episode _episode;

    /**
     * Dependecies
     */
    @Inject EventBus _bus;
    /**
     * Source of the current episode, the current container and the current ad; _hydrateAd compares
     * its episode with _episode.
     */
    @Inject PlaybackManager _playbackManager;
    @Inject BookmarkedEpisodesManager _bookmarkManager;
    @Inject OfflineEpisodesManager _offlineManager;
    @Inject LikedEpisodesManager _likesManager;
    @Inject ChatManager _chatManager;
    /**
     * Its chapter list for _episode decides whether the chapters button is enabled.
     */
    @Inject EpisodeChaptersManager _chaptersManager;
    @Inject ImageLoader _imageLoader;
    /**
     * mapEpisodeActions and getEpisode produce the Episode objects that HandleEpisodeUpdated
     * installs as _episode.
     */
    @Inject EpisodeRepository _episodeRepository;

    /**
     * Views
     */
    @BindView ImageView _episodeImage;
    @BindView TextView _episodeTitle;
    @BindView TextView _podcastTitle;
    /**
     * _emptyTitle, _emptyView, _episodeImage and the two ad views are null-checked before use, so
     * the hydrate steps also run when the layout lacks them; the other bound views are used
     * without checks.
     */
    @BindView TextView _emptyTitle;
    @BindView View _emptyView;

    @BindView View _adView;
    @BindView ImageView _adImageView;

    @BindView ImageButton _listenLaterButton;
    @BindView OfflineEpisodeButton _offlineEpisodeButton;
    @BindView ImageButton _likeButton;
    @BindView TextView _likeCounter;
    @BindView IndicatorImageButton _chatButton;
    @BindView TextView _chatCounter;
    @BindView ImageButton _chaptersButton;

    /**
     * Subscriptions
     */
    private Disposable _loadingSubscription;
    /**
     * Holds every bus and chat subscription opened in onViewCreated as one CompositeDisposable, so
     * onDestroyView ends them all with one dispose; _loadingSubscription above holds only the
     * single repository load in flight and is replaced on each switch.
     */
    private Disposable _playerSubscription;

    @Override
    public void onCreate(BaseActivity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);

        // Injection has to run before anything touches the @Inject fields; onViewCreated relies on
        // _playbackManager, _bus and _chatManager being set.
        Application.injector().inject(this);

        // Restores only when onSaveInstanceState wrote the key; a fresh start leaves _episode null
        // until onViewCreated.
        if (savedInstanceState != null && savedInstanceState.containsKey("episode")) {
            _episode = (Episode) savedInstanceState.getSerializable("episode");
        }
    }

    @Override
    public void onViewCreated(BaseActivity activity, View view, Bundle savedInstanceState) {
        super.onViewCreated(activity, view, savedInstanceState);

        // Binding must come before _switchToEpisode, because _hydrate writes to the bound views.
        ButterKnife.bind(this, view);

        // The playback manager's episode replaces any value restored in onCreate, so the panel
        // always starts on what is actually playing.
        _episode = _playbackManager.getCurrentEpisode();
        // A null savedInstanceState means a first creation, which fetches fresh details from the
        // server; after recreation only the repository's action overrides are reapplied.
        _switchToEpisode(_episode, savedInstanceState == null);

        // Each stream is moved to the main thread before its handler runs, since every handler
        // ends by updating views; the eleven subscriptions are grouped so they live exactly as
        // long as the view.
        _playerSubscription = new CompositeDisposable(
            _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleCurrentEpisodeChange()),
            _bus.queue(ListeningEventQueues.PLAYBACK_SEGMENT_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleCurrentSegmentChange()),
            _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandlePlaybackStateChange()),
            _bus.queue(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleBookmarkChange()),
            _bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleOfflineChange()),
            _bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleLikeChange()),
            _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthStatusChange()),
            _bus.queue(ListeningEventQueues.EPISODE_CHAPTERS_AVAILABLE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleChaptersAvailable()),
            _chatManager.observeRealtimeUnreadMessages()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUnreadChange()),
            _chatManager.observeRealtimeMessageAdded()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleMessageAdded()),
            _chatManager.observeRealtimeMessageDeleted()
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleMessageDeleted())
        );
    }

    @Override
    public void onStart() {
        super.onStart();

        // The banner only loads while isStarted() holds, so the ad is redrawn once the presenter
        // becomes started.
        _hydrateAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listen for chat updates whenever the Screen is resumed
        if (_episode != null) {
            // Resuming points the chat manager at the shown episode; HandleCurrentEpisodeChange
            // only repoints it while resumed, so this catches switches made while paused.
            _chatManager.switchTo(_episode);
        }
    }

    @Override
    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);

        // Saved under the same "episode" key that onCreate reads back.
        outState.putSerializable("episode", _episode);
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // Disposing drops pending repository results and bus events, so no handler writes to views
        // after they are released; nulling the fields makes a repeated call skip them.
        if (_loadingSubscription != null) {
            _loadingSubscription.dispose();
            _loadingSubscription = null;
        }

        if (_playerSubscription != null) {
            _playerSubscription.dispose();
            _playerSubscription = null;
        }

        super.onDestroyView(activity);
    }

    /**
     * Order matters: the previous load is disposed first, so a slow response for the old episode
     * cannot overwrite the new _episode. The views are then redrawn synchronously before any async
     * result arrives. A null episode shows the empty state and starts no load.
     */
    private void _switchToEpisode(Episode episode, boolean reloadEpisodeFromServer) {
        if (_loadingSubscription != null) {
            _loadingSubscription.dispose();
        }

        _episode = episode;

        _hydrate();
        _hydrateAd();

        if (_episode == null) {
            return;
        }

        // With merge, both sources feed HandleEpisodeUpdated in order of arrival: each emission
        // replaces _episode and redraws, so the panel can update twice and the last emission wins.
        // Work runs on the io scheduler and results are delivered on the main thread.
        if (reloadEpisodeFromServer) {
            // Load the episode details
            // @NOTE we're enriching it with repository episode actions overrides
            _loadingSubscription = _episodeRepository.mapEpisodeActions(episode)
                .mergeWith(_episodeRepository.getEpisode(episode.getEpisodeId()))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(new HandleEpisodeUpdated());
        } else {
            // Apply repostiory episode actions overrides
            _loadingSubscription = _episodeRepository.mapEpisodeActions(_episode)
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribeWith(new HandleEpisodeUpdated());
        }

    }

    /**
     * Redraws the whole panel from _episode alone, so it can be rerun after any change of
     * _episode. With no episode, controls become INVISIBLE rather than GONE, which keeps their
     * space in the layout.
     */
    private void _hydrate() {
        final boolean hasEpisode = _episode != null;

        // Set image
        final String image = hasEpisode ? _episode.getImageOriginalUrl() : null;
        // The background colour is picked from the show id, so episodes of the same show share it;
        // with no episode, id 0 is used.
        final int color = ColorPalette.getMaterialColor(getActivity(), hasEpisode ? _episode.getShowId() : 0);

        if (_episodeImage != null) {
            _episodeImage.setBackgroundColor(color);
            _imageLoader.loadFullwidth(getActivity(), image, _episodeImage);
        }

        // Set basic info
        _episodeTitle.setVisibility(hasEpisode ? View.VISIBLE : View.INVISIBLE);
        _episodeTitle.setText(hasEpisode ? _episode.getTitle() : "");

        if (hasEpisode && _episode.getShow() != null) {
            _podcastTitle.setText(_episode.getShow().getTitle());
            _podcastTitle.setOnClickListener(view -> NavigationHelper.openShow(getActivity(), _episode.getShow()));
        }

        _hydrateChapters();
        _hydrateLikeState();
        _hydrateMessagesCounter();
        // The unread count is read synchronously here; later changes arrive through
        // HandleUnreadChange.
        _hydrateUnread(_chatManager.getUnreadCount(_episode));
        _hydrateBookmarkState();
        _hydrateOffline();

        // Update empty view content
        if (_emptyTitle != null) {
            // The empty message depends on what playback started from, a Show or a UserCollection;
            // any other container leaves the current text unchanged.
            Object container = _playbackManager.getCurrentContainer();

            if (container instanceof Show) {
                // A show episode
                _emptyTitle.setText(R.string.player_simple_empty_show_message_top);
            } else if (container instanceof UserCollection) {
                // A playlist episode
                _emptyTitle.setText(R.string.player_simple_empty_playlist_message_top);
            }
        }

        // Handle empty view visibility
        if (_emptyView != null) {
            // The empty view is the inverse of the episode views: it is shown only when there is
            // no episode.
            _emptyView.setVisibility(hasEpisode ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The ad is tied to the episode being rendered. If playback has moved to episode B while
     * _episode is still A, safeEquals fails, ad becomes null and the ad view is hidden. This runs
     * on start, on every switch and on segment and playback state changes, which is how the banner
     * follows ads starting and ending.
     */
    private void _hydrateAd() {
        // Skip updating the ads if the current playring episode is not
        // the one being rendered (because we're probably animating the episode
        // change)
        final Episode currentPlayingEpisode = _playbackManager.getCurrentEpisode();
        final AudioAd ad = (ObjectUtil.safeEquals(currentPlayingEpisode, _episode)) ? _playbackManager.getCurrentPlayingAd() : null;

        // Skip update if one of the views is not bound
        if (_adView == null || _adImageView == null) {
            return;
        }

        // Get reference to the ad banner image to show
        // (only if an ad is playing)
        AudioAdBanner banner = ad != null
            ? ad.getBanner(AudioAdBanner.Size.MEDIUM_RECT)
            : null;

        // Three outcomes. With no ad, the whole ad view is hidden. With an ad but no MEDIUM_RECT
        // banner, or while not started, the ad view stays but its image is cleared, hidden and
        // loses its click. Otherwise the banner loads with impression and click handlers.
        if (ad != null) {
            // Make sure the ad view is visible
            _adView.setVisibility(View.VISIBLE);

            if (!isStarted() || banner == null) {
                // Hide the ad banner image if the view is not started or there's no banner
                _imageLoader.clear(_adImageView);
                _adImageView.setVisibility(View.GONE);
                _adImageView.setOnClickListener(null);
            } else {
                // Show the banner
                _adImageView.setVisibility(View.VISIBLE);
                // The impression handler goes to the loader together with the image, and the click
                // handler gets the same ad and banner, so both events refer to what is displayed.
                _imageLoader.loadFullwidth(getActivity(), banner.getContent(), _adImageView, new AudioAdBannerOnImpression(_bus, ad, banner));
                _adImageView.setOnClickListener(new AudioAdBannerOnClick(getActivity(), _bus, ad, banner));
            }
        } else {
            // Make sure the ad view is hidden
            _adView.setVisibility(View.GONE);
        }
    }

    /**
     * Tinted with the accent colour when bookmarked and the neutral action tint otherwise, using
     * MULTIPLY; the filter changes only when there is an episode.
     */
    private void _hydrateBookmarkState() {
        final boolean hasEpisode = _episode != null;

        if (hasEpisode) {
            _listenLaterButton.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(getActivity(), _episode.isBookmarked() ? R.color.accent : R.color.player_episode_action_tint),
                PorterDuff.Mode.MULTIPLY
            ));
        }

        _listenLaterButton.setVisibility(hasEpisode ? View.VISIBLE : View.INVISIBLE);
    }

    private void _hydrateLikeState() {
        final boolean hasEpisode = _episode != null;

        if (hasEpisode) {
            // A count of 0 leaves the counter blank instead of showing zero; positive counts go
            // through formatNumberShort.
            _likeCounter.setText(_episode.getLikesCount() > 0 ? FormatUtil.formatNumberShort(_episode.getLikesCount()) : "");
            _likeButton.setColorFilter(new PorterDuffColorFilter(
                ContextCompat.getColor(getActivity(), _episode.isLiked() ? R.color.accent : R.color.player_episode_action_tint),
                PorterDuff.Mode.MULTIPLY
            ));
        }

        _likeButton.setVisibility(hasEpisode ? View.VISIBLE : View.INVISIBLE);
        _likeCounter.setVisibility(hasEpisode ? View.VISIBLE : View.INVISIBLE);
    }

    private void _hydrateMessagesCounter() {
        final boolean hasEpisode = _episode != null;

        if (hasEpisode) {
            // Same blank-on-zero rule as the likes counter; only _chatButton's visibility is
            // switched here.
            _chatCounter.setText(_episode.getMessagesCount() > 0 ? FormatUtil.formatNumberShort(_episode.getMessagesCount()) : "");
        }

        _chatButton.setVisibility(hasEpisode ? View.VISIBLE : View.INVISIBLE);
    }

    private void _hydrateUnread(int unread) {
        // The indicator shows for any positive unread count; zero or less clears it.
        _chatButton.setIndicator(unread > 0);
    }

    private void _hydrateOffline() {
        _offlineEpisodeButton.setVisibility(_episode != null ? View.VISIBLE : View.INVISIBLE);
        // The button receives _episode even when it is null; the visibility call above hides it in
        // that case.
        _offlineEpisodeButton.setEpisode(_episode);
    }

    private void _hydrateChapters() {
        // Enabled only when the manager returns at least one chapter for _episode;
        // HandleChaptersAvailable reruns this when chapters arrive later.
        boolean hasChapters = _chaptersManager.getEpisodeChapters(_episode).size() > 0;

        ViewUtil.setEnabled(_chaptersButton, hasChapters);
    }

    /**
     * Inner classes
     */
    private class HandleChaptersAvailable extends DefaultConsumer<EpisodeChaptersAvailableEvent> {
        @Override
        protected void _accept(EpisodeChaptersAvailableEvent event) {
            _hydrateChapters();
        }
    }

    private class HandleCurrentSegmentChange extends DefaultConsumer<PlaybackSegmentChangeEvent> {
        @Override
        protected void _accept(PlaybackSegmentChangeEvent event) {
            _hydrateAd();
        }
    }

    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {
        @Override
        protected void _accept(PlaybackStateChangeEvent event) {
            _hydrateAd();
        }
    }

    private class HandleAuthStatusChange extends DefaultConsumer<AuthStateChangeEvent> {
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Only a successful sign-in or a logout triggers a refresh; other auth states, and any
            // auth change while no episode is shown, are ignored. The refresh reapplies the
            // repository's action overrides to the current _episode without a server fetch.
            if (_episode != null && (event.getState() == AuthStateChangeEvent.State.AUTH_SUCCESS || event.getState() == AuthStateChangeEvent.State.LOGOUT)) {
                if (_loadingSubscription != null) {
                    _loadingSubscription.dispose();
                }

                // Update episode details
                _loadingSubscription = _episodeRepository.mapEpisodeActions(_episode)
                    .subscribeOn(RxSchedulers.io())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribeWith(new HandleEpisodeUpdated());
            }
        }
    }

    private class HandleUnreadChange extends DefaultConsumer<ChatManager.ChatUnreadChange> {
        @Override
        protected void _accept(ChatManager.ChatUnreadChange event) {
            // Events whose episode doesn't equal _episode are dropped, so another episode's unread
            // count never lights this indicator.
            if (ObjectUtil.safeEquals(_episode, event.getEpisode()) == false) {
                return;
            }

            _hydrateUnread(event.getUnread());
        }
    }

    private class HandleMessageDeleted extends DefaultConsumer<EpisodeMessage> {
        @Override
        protected void _accept(EpisodeMessage message) {
            // Each deleted message lowers the stored count by one and redraws only the chat
            // counter; the count follows these events rather than a fresh server value.
            if (_episode == null) {
                return;
            }

            // Update the counters in the current episode's state
            _episode.setMessagesCount(_episode.getMessagesCount() - 1);

            _hydrateMessagesCounter();
        }
    }

    private class HandleMessageAdded extends DefaultConsumer<EpisodeMessage> {
        @Override
        protected void _accept(EpisodeMessage message) {
            // Each added message raises the count by one; for example, 4 becomes 5 and the counter
            // shows the formatted 5.
            if (_episode == null) {
                return;
            }

            // Update the counters in the current episode's state
            _episode.setMessagesCount(_episode.getMessagesCount() + 1);

            _hydrateMessagesCounter();
        }
    }

    private class HandleLikeChange extends DefaultConsumer<LikedEpisodeStateChangeEvent> {
        @Override
        protected void _accept(LikedEpisodeStateChangeEvent event) {
            // Only likedAt is copied from the event's episode, keeping the rest of _episode. The
            // count is adjusted locally: 12 likes become 13 on ADDED and 11 on REMOVED, and any
            // other state leaves it as is.
            Episode episode = event.getEpisode(_episode);

            // Skip if the event is not relevant
            if (episode == null) {
                return;
            }

            // Update the state
            _episode.setLikedAt(episode.getLikedAt());

            // Update the likes counter
            switch (event.getState()) {
                case ADDED:
                    _episode.setLikesCount(_episode.getLikesCount() + 1);
                    break;

                case REMOVED:
                    _episode.setLikesCount(_episode.getLikesCount() - 1);
                    break;
            }

            _hydrateLikeState();
        }
    }

    private class HandleOfflineChange extends DefaultConsumer<OfflineEpisodeStateChange> {
        /**
         * Copies the three offline fields onto the existing _episode instead of replacing it, so
         * likes, bookmarks and counts already merged in are kept; the button then reads them
         * through setEpisode.
         */
        @Override
        protected void _accept(OfflineEpisodeStateChange event) {
            // Skip if the event is not relevant
            if (ObjectUtil.safeEquals(_episode, event.getEpisode()) == false) {
                return;
            }

            // Update the state
            _episode.setOfflineAt(event.getEpisode().getOfflineAt());
            _episode.setOfflineStatus(event.getEpisode().getOfflineStatus());
            _episode.setOfflineFilepath(event.getEpisode().getOfflineFilepath());

            _hydrateOffline();
        }
    }

    private class HandleBookmarkChange extends DefaultConsumer<BookmarkedEpisodeStateChangeEvent> {
        @Override
        protected void _accept(BookmarkedEpisodeStateChangeEvent event) {
            Episode episode = event.getEpisode(_episode);

            // Skip if the event is not relevant
            if (episode == null) {
                return;
            }

            // A partial update like the like handler's: only bookmarkedAt is copied, then
            // _hydrateBookmarkState retints the button from isBookmarked.
            _episode.setBookmarkedAt(episode.getBookmarkedAt());

            _hydrateBookmarkState();
        }
    }

    private class HandleEpisodeUpdated extends DefaultObserver<Episode> {
        @Override
        protected void _onNext(Episode episode) {
            // Each emission replaces _episode wholesale, so patches the handlers above made to the
            // previous object since the load began are not carried over.
            _episode = episode;
            _hydrate();
        }
    }

    private class HandleCurrentEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            // An episode change always refetches from the server, unlike a recreation.
            _switchToEpisode(event.getEpisode(), true);

            // Ensure the chat manager is listening to the right episode
            // (only if the screen is resumed, otherwise I'll watch for
            // new messages for the last known episode even if the user
            // wouldn't see them)
            if (isResumed()) {
                _chatManager.switchTo(_episode);
            }
        }
    }

    /**
     * Actions
     */
    @OnClick
    void onLikeClick() {
        // Adding a like takes effect at once; removing one goes through a confirmation dialog. The
        // view isn't redrawn here; that is left to HandleLikeChange on the liked-episode queue.
        if (_episode.isLiked() == false) {
            _likesManager.likeEpisode(_episode);

            _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.LIKED_EPISODES, USER_ACTION_FROM));
        } else {
            // Captured in a final local so the dialog's answer applies to the episode shown when
            // tapped, even if _episode has switched since.
            final Episode episode = _episode;

            DialogBuilder.confirmation(getActivity(),
                getResources().getString(R.string.collection_likes_confirm_remove_title),
                getResources().getString(R.string.collection_likes_confirm_remove_yes),
                new DialogBuilder.ConfirmationDialogListener() {
                    @Override
                    public void onYes() {
                        _likesManager.unlikeEpisode(episode);

                        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.LIKED_EPISODES, USER_ACTION_FROM));
                    }
                }
            );
        }
    }

    @OnClick
    void onListenLaterClick() {
        // Same add-or-confirm pattern as onLikeClick, for bookmarks; redrawing is left to
        // HandleBookmarkChange.
        if (_episode.isBookmarked() == false) {
            _bookmarkManager.bookmarkEpisode(_episode);

            _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.BOOKMARKED_EPISODES, USER_ACTION_FROM));
        } else {
            final Episode episode = _episode;

            DialogBuilder.confirmation(getActivity(),
                getResources().getString(R.string.collection_bookmarks_confirm_remove_title),
                getResources().getString(R.string.collection_bookmarks_confirm_remove_yes),
                new DialogBuilder.ConfirmationDialogListener() {
                    @Override
                    public void onYes() {
                        _bookmarkManager.unbookmarkEpisode(episode);

                        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.BOOKMARKED_EPISODES, USER_ACTION_FROM));
                    }
                }
            );
        }
    }

    @OnClick
    void onChatClick() {
        NavigationHelper.openChat(getActivity(), _episode);
    }

    @OnClick
    void onDownloadClick(OfflineEpisodeButton button) {
        // Episodes that can't be downloaded only get an info toast.
        if (_episode.canDownload() == false) {
            ToastHelper.displayInfo(getActivity(), getResources().getString(R.string.offline_episode_disabled));
            return;
        }

        // Take an action depending on current the status
        if (button.getStatus() == Episode.OfflineStatus.DOWNLOADED) {
            // Only a DOWNLOADED status leads anywhere here, asking before removing the copy; for
            // any other status this method does nothing more. The local capture pins the removal
            // to the episode shown at tap time.
            final Episode episode = _episode;

            DialogBuilder.confirmation(getActivity(),
                getResources().getString(R.string.collection_offline_confirm_remove_title),
                getResources().getString(R.string.collection_offline_confirm_remove_offline_yes),
                new DialogBuilder.ConfirmationDialogListener() {
                    @Override
                    public void onYes() {
                        _offlineManager.removeEpisode(episode);

                        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.OFFLINE_EPISODES, USER_ACTION_FROM));
                    }
                }
            );
        }
    }

    @OnClick
    void onChaptersClick() {
        // The dialog is built for the episode shown at tap time.
        PlayerChaptersDialog dialog = new PlayerChaptersDialog(getActivity(), _episode);

        dialog.show();
    }
}

/*
 * Base RecyclerView adapter for episode lists. It binds each Episode to an EpisodeItemView and
 * handles that view's actions: like, bookmark and offline are done at once, and their removals
 * happen only after a confirmation dialog; each action publishes an analytics event tagged with
 * the screen it came from. From onViewCreated until onDestroyView it listens to six event queues
 * on the main thread. It copies changed like, bookmark, offline and played state onto its own copy
 * of a listed episode, or refreshes the episode affected by playback, so visible rows redraw.
 * Subclasses supply the layout and may hook into binding.
 */
package com.telmezo.android.radio.common.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.DialogBuilder;
import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.actions.CollectionActionEvent;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.android.radio.events.actions.UserActionShareEvent;
import com.telmezo.android.radio.player.info.PlayerEpisodeInfoDialog;
import com.telmezo.android.radio.share.ShareClickBuilder;
import com.telmezo.android.radio.view.EpisodeItemView;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesManager;
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent;
import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent;
import com.telmezo.collections.likes.LikedEpisodesManager;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.imageloader.ImageLoader;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.events.OfflineEpisodeStateChange;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Item IDs come from episode IDs, so each episode should appear only once in the list.
 */
public abstract class BaseEpisodesAdapter extends ItemAdapter<Episode, EpisodeViewHolder> implements EpisodeItemView.ActionListener {
    @Inject LikedEpisodesManager _likesManager;
    @Inject BookmarkedEpisodesManager _bookmarksManager;
    @Inject OfflineEpisodesManager _offlineManager;
    @Inject PlaybackManager _playbackManager;
    @Inject EventBus _bus;
    @Inject ImageLoader _imageLoader;

    /**
     * Passed unchanged into every collection analytics event.
     */
    private final UserActionFrom _actionEventFrom;
    /**
     * Non-null only between onViewCreated and onDestroyView; it holds all six queue subscriptions
     * as one disposable.
     */
    private Disposable _subscription;

    /**
     * Injection runs in the constructor, so the managers and the bus are set before any lifecycle
     * or bind call.
     */
    public BaseEpisodesAdapter(UserActionFrom actionEventFrom) {
        _actionEventFrom = actionEventFrom;

        // Inject dependencies
        Application.injector().inject(this);

        // Enables stable ID
        setHasStableIds(true);
    }

    @Override
    public void onViewCreated(BaseActivity activity, Bundle savedInstanceState) {
        super.onViewCreated(activity, savedInstanceState);

        // Handlers run on the main thread because they change adapter items and send
        // notifications.
        _subscription = new CompositeDisposable(
                _bus.queue(UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleBookmarkedEpisodeStateChange()),
                _bus.queue(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleLikedEpisodeStateChange()),
                _bus.queue(UserCollectionEventQueues.OFFLINE_EPISODE_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandleOfflineEpisodeStateChange()),
                _bus.queue(UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlayedEpisodeStateChange()),
                _bus.queue(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlaybackEpisodeChange()),
                _bus.queue(ListeningEventQueues.PLAYBACK_STATE_CHANGE).observeOn(RxSchedulers.mainThread()).subscribe(new HandlePlaybackStateChange())
        );
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout is used for every row; the view type is ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(_getLayoutResource(), parent, false);
        return new EpisodeViewHolder(view, _findEpisodeItemView(view));
    }

    @Override
    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        EpisodeItemView itemView = holder.episodeView;

        // Order is fixed: the pre-bind hook, then the episode, then the listener, then the
        // post-bind hook, which can override what setEpisode did.
        _beforeBind(itemView);
        itemView.setEpisode(get(position));
        // The adapter itself receives every action from the row.
        itemView.setActionListener(this);
        _afterBind(itemView);
    }

    @Override
    public long getItemId(int position) {
        return get(position).getEpisodeId();
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // The null check lets onDestroyView run safely even if onViewCreated never subscribed or
        // teardown runs twice.
        if (_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    @Override
    public void onEpisodeActionShare(Episode episode) {
        // The share click handler is fired directly with no source view.
        ShareClickBuilder.shareEpisode(getActivity(), episode).onClick(null);

        // Analytics
        _bus.publish(ApplicationEventQueues.USER_ACTION_SHARE, UserActionShareEvent.create(UserActionShareEvent.Resource.EPISODE));
    }

    @Override
    public void onEpisodeActionInfo(Episode episode) {
        new PlayerEpisodeInfoDialog(getActivity(), episode).show();
    }

    @Override
    public void onEpisodeActionLike(Episode episode) {
        // Adding runs at once; the resulting state change comes back through the liked-episode
        // queue and refreshes the row.
        _likesManager.likeEpisode(episode);

        // Analytics
        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.LIKED_EPISODES, _actionEventFrom));
    }

    @Override
    public void onEpisodeActionRemoveLike(final Episode episode) {
        // Removal waits for confirmation; if the user declines, nothing is changed and no
        // analytics event is published.
        DialogBuilder.confirmation(
                getActivity(),
                getResources().getString(R.string.collection_likes_confirm_remove_title),
                getResources().getString(R.string.collection_likes_confirm_remove_yes),
                new DialogBuilder.ConfirmationDialogListener() {
                    @Override
                    public void onYes() {
                        _likesManager.unlikeEpisode(episode);

                        // Analytics
                        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.LIKED_EPISODES, _actionEventFrom));
                    }
                });
    }

    @Override
    public void onEpisodeActionBookmark(Episode episode) {
        _bookmarksManager.bookmarkEpisode(episode);

        // Analytics
        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.BOOKMARKED_EPISODES, _actionEventFrom));
    }

    @Override
    public void onEpisodeActionRemoveBookmark(final Episode episode) {
        DialogBuilder.confirmation(
                getActivity(),
                getResources().getString(R.string.collection_bookmarks_confirm_remove_title),
                getResources().getString(R.string.collection_bookmarks_confirm_remove_yes),
                new DialogBuilder.ConfirmationDialogListener() {
                    @Override
                    public void onYes() {
                        _bookmarksManager.unbookmarkEpisode(episode);

                        // Analytics
                        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.BOOKMARKED_EPISODES, _actionEventFrom));
                    }
                });
    }

    @Override
    public void onEpisodeActionOffline(Episode episode) {
        // Offline download starts at once; progress reaches the row through the offline state
        // queue.
        _offlineManager.downloadEpisode(episode);

        // Analytics
        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.OFFLINE_EPISODES, _actionEventFrom));
    }

    @Override
    public void onEpisodeActionRemoveOffline(final Episode episode) {
        DialogBuilder.confirmation(
                getActivity(),
                getResources().getString(R.string.collection_offline_confirm_remove_title),
                getResources().getString(R.string.collection_offline_confirm_remove_offline_yes),
                new DialogBuilder.ConfirmationDialogListener() {
                    @Override
                    public void onYes() {
                        // The analytics event is published only when the user confirms the
                        // removal.
                        _offlineManager.removeEpisode(episode);

                        // Analytics
                        _bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.OFFLINE_EPISODES, _actionEventFrom));
                    }
                });
    }

    /**
     * Subclasses override this to react to hashtag clicks.
     */
    @Override
    public void onEpisodeHashtagClick(Episode episode, String tag) {
        // No behaviour by default
    }

    /**
     * To be overloaded
     */
    protected abstract int _getLayoutResource();

    /**
     * To be overloaded
     */
    protected void _beforeBind(EpisodeItemView episodeView) {

    }

    /**
     * To be overloaded
     */
    protected void _afterBind(EpisodeItemView episodeView) {

    }

    /**
     * To be overloaded
     */
    protected EpisodeItemView _findEpisodeItemView(View view) {
        // The default assumes the layout root is an EpisodeItemView; subclasses with another root
        // must override this, or the cast throws ClassCastException.
        return (EpisodeItemView) view;
    }

    private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {
        @Override
        protected void _accept(PlaybackStateChangeEvent event) {
            // The event's episode is passed to update as is; no fields are copied.
            update(event.getEpisode());
        }
    }

    private class HandlePlaybackEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {
        @Override
        protected void _accept(PlaybackEpisodeChangeEvent event) {
            // Both the episode that stopped and the one that started are refreshed so their play
            // indicators change; either may be null.
            if (event.getPreviusEpisode() != null) {
                update(event.getPreviusEpisode());
            }
            if (event.getEpisode() != null) {
                update(event.getEpisode());
            }
        }
    }

    private class HandlePlayedEpisodeStateChange extends DefaultConsumer<PlayedEpisodeStateChangeEvent> {
        @Override
        protected void _accept(PlayedEpisodeStateChangeEvent event) {
            // Collects the listed copies that changed so a single batch update refreshes them.
            List<Episode> episodes = new ArrayList<>();

            for (Episode episode : event.getEpisodes()) {
                // Episodes from the event that are not in this list are skipped.
                int index = getItemIndex(episode);
                if (index == RecyclerView.NO_POSITION) {
                    continue;
                }

                // Update value
                Episode current = get(index);
                // Fields are copied onto the adapter's own instance rather than swapping in the
                // event's object.
                current.setPlayedAt(episode.getPlayedAt());
                current.setPlayedLastPosition(episode.getPlayedLastPosition());

                episodes.add(current);
            }

            // When none of the event's episodes are listed, no update is sent.
            if (episodes.isEmpty()) {
                return;
            }

            // Refresh status
            update(episodes);
        }
    }

    private class HandleOfflineEpisodeStateChange extends DefaultConsumer<OfflineEpisodeStateChange> {
        @Override
        protected void _accept(OfflineEpisodeStateChange event) {
            // The event carries one episode; nothing happens if it is not listed here.
            int index = getItemIndex(event.getEpisode());
            if (index == RecyclerView.NO_POSITION) {
                return;
            }

            // Update value
            Episode current = get(index);
            // Only the three offline fields are copied; the rest of the listed episode is kept.
            current.setOfflineAt(event.getEpisode().getOfflineAt());
            current.setOfflineFilepath(event.getEpisode().getOfflineFilepath());
            current.setOfflineStatus(event.getEpisode().getOfflineStatus());

            // Refresh episode status
            update(current);
        }
    }

    private class HandleLikedEpisodeStateChange extends DefaultConsumer<LikedEpisodeStateChangeEvent> {
        @Override
        protected void _accept(LikedEpisodeStateChangeEvent event) {
            List<Episode> episodes = new ArrayList<>();

            for (Episode episode : event.getEpisodes()) {
                int index = getItemIndex(episode);
                if (index == RecyclerView.NO_POSITION) {
                    continue;
                }

                // Update value
                Episode current = get(index);
                // Only the like time is copied; for 3 event episodes of which 2 are listed, one
                // update with those 2 is sent.
                current.setLikedAt(episode.getLikedAt());

                episodes.add(current);
            }

            if (episodes.isEmpty()) {
                return;
            }

            // Refresh status
            update(episodes);
        }
    }

    private class HandleBookmarkedEpisodeStateChange extends DefaultConsumer<BookmarkedEpisodeStateChangeEvent> {
        @Override
        protected void _accept(BookmarkedEpisodeStateChangeEvent event) {
            List<Episode> episodes = new ArrayList<>();

            for (Episode episode : event.getEpisodes()) {
                int index = getItemIndex(episode);
                if (index == RecyclerView.NO_POSITION) {
                    continue;
                }

                // Update value
                Episode current = get(index);
                // Only the bookmark time is copied; unlisted episodes are skipped as in the other
                // handlers.
                current.setBookmarkedAt(episode.getBookmarkedAt());

                episodes.add(current);
            }

            if (episodes.isEmpty()) {
                return;
            }

            // Refresh status
            update(episodes);
        }
    }
}

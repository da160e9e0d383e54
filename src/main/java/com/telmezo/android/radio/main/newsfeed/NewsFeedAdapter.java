/*
 * Renders newsfeed items, each with a header naming who did what, a time or "suggested" label, and
 * a fixed number of episode slots, and routes each slot's actions to the playback, like, bookmark
 * and offline managers. Between onViewCreated and onDestroyView it listens on six bus queues.
 * Every handler goes through _updateEpisode, which finds matching episodes across all items, lets
 * the handler copy the event's state into them, and asks the adapter to rebind the items that
 * changed. Dependencies are injected in the constructor, so they exist before any subscription is
 * made.
 */
package com.telmezo.android.radio.main.newsfeed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telmezo.android.R;
import com.telmezo.android.radio.Application;
import com.telmezo.android.radio.common.AggregatedSpan;
import com.telmezo.android.radio.common.BaseActivity;
import com.telmezo.android.radio.common.DialogBuilder;
import com.telmezo.android.radio.common.OpenUserOnClickListener;
import com.telmezo.android.radio.common.adapter.ItemAdapter;
import com.telmezo.android.radio.events.ApplicationEventQueues;
import com.telmezo.android.radio.events.actions.CollectionActionEvent;
import com.telmezo.android.radio.events.actions.UserActionFrom;
import com.telmezo.android.radio.events.actions.UserActionPlayEvent;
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
import com.telmezo.data.models.NewsFeedItem;
import com.telmezo.data.models.UserCollection;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;
import com.telmezo.events.PlaybackStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.offline.OfflineEpisodesManager;
import com.telmezo.offline.events.OfflineEpisodeStateChange;
import com.telmezo.playback.PlaybackManager;

import javax.inject.Inject;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;

public class NewsFeedAdapter extends ItemAdapter<NewsFeedItem, NewsFeedViewHolder>
{
	/**
	 * Used as the origin on the play and collection action events published below; share events
	 * are published without it.
	 */
	private static final UserActionFrom USER_ACTION_FROM = UserActionFrom.NEWSFEED;
	
	// Dependencies
	@Inject EventBus _bus;
	@Inject PlaybackManager _playbackManager;
	@Inject BookmarkedEpisodesManager _bookmarksManager;
	@Inject LikedEpisodesManager _likesManager;
	@Inject OfflineEpisodesManager _offlineManager;

	// Subscriptions
	private CompositeDisposable _subscription;

	public NewsFeedAdapter() {
		super();
		// Must finish before onViewCreated, which dereferences _bus to subscribe.
		Application.injector().inject(this);
	}
	
	@Override
	public void onViewCreated(BaseActivity activity, Bundle savedInstanceState) {
		super.onViewCreated(activity, savedInstanceState);
		
		// Events subscription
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
	public NewsFeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		
		// getItemViewType always returns the newsfeed item layout id, so that id is both the view
		// type and the resource inflated; any other type gets null.
		if (viewType != R.layout.newsfeed_item) {
			return null;
		}
		return new NewsFeedViewHolder(inflater.inflate(viewType, parent, false));
	}

	@Override
	public void onBindViewHolder(NewsFeedViewHolder holder, int position) {
		NewsFeedItem item = get(position);
		BaseActivity activity = getActivity();
		
		// Who and What
		holder.whoAndWhat.setText(NewsFeedStringFactory.getHeader(activity, item, getWhatStyle(), getWhoStyle()), TextView.BufferType.SPANNABLE);
		// With an empty who list the listener is set to null explicitly, so a recycled holder does
		// not keep the previous item's click target; otherwise only the first user is opened.
		holder.whoAndWhat.setOnClickListener(item.getWho().size() > 0 ? new OpenUserOnClickListener(getActivity(), item.getWho().get(0)) : null);
		
		// When time
		holder.when.setText(FormatUtil.formatTimeAgoCondensed(activity, item.getTimestamp()));
		// The time and the suggested label are mutually exclusive: a suggested item shows the
		// label and hides the time.
		holder.when.setVisibility(item.isSuggested() ? View.GONE : View.VISIBLE);
		
		// Suggested label
		holder.suggested.setVisibility(item.isSuggested() ? View.VISIBLE : View.GONE);
		
		// Episodes
		for(int i=0; i < holder.episodes.length; i++) {
			EpisodeItemView item_episode = holder.episodes[i];
			Episode episode = item.getEpisodes().size() > i ? item.getEpisodes().get(i) : null;
			
		    item_episode.setEpisode(episode);
			// A new listener is made on each bind so it captures this item, which play passes to
			// the playback manager with the episode.
			item_episode.setActionListener(new EpisodeActionsListener(item));
			item_episode.setVisibility(episode != null ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public void onDestroyView(BaseActivity activity) {
		
		// Unsubscribe events
		if(_subscription != null) {
			// Disposing before super.onDestroyView stops handlers from calling update after the
			// view is gone; nulling the field makes a second call a no-op.
			_subscription.dispose();
			_subscription = null;
		}
		
		super.onDestroyView(activity);
	}
	
	/**
	 * Scans every item and each of its episodes, passing each episode matched by
	 * ObjectUtil.safeEquals to observer.onNext so the caller can copy new state into it. An item
	 * is updated once however many of its episodes matched. Example: if the episode appears in
	 * items 0 and 3, onNext runs twice, then update runs for item 0 and for item 3. A null episode
	 * returns at once, and the observer never gets completion or error.
	 */
	private void _updateEpisode(Episode episode, final Observer<Episode> observer) {
		if(episode == null) return;
		
		for(int i = 0; i < getItemCount(); i++) {
			NewsFeedItem item = get(i);
			boolean found = false;
			
			for(Episode e : item.getEpisodes()) {
				if(ObjectUtil.safeEquals(e, episode)) {
					observer.onNext(e);
					found = true;
				}
			}
			
			if(found) {
				update(item);
			}
		}
	}
	
	/**
	 * Primary color in bold for the header's "who" part, merged into one CharacterStyle; a new
	 * instance is built on each call, so each bound header gets its own span.
	 */
	private CharacterStyle getWhoStyle() {
		getResources();
		ForegroundColorSpan who0 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.primary_text_color_on_light));
		StyleSpan who1 = new StyleSpan(Typeface.BOLD);
		return new AggregatedSpan(who0, who1);
	}
	
	/**
	 * Secondary color at normal weight for the header's "what" part, combined the same way as the
	 * who style.
	 */
	private CharacterStyle getWhatStyle() {
		getResources();
		ForegroundColorSpan what0 = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.secondary_text_selector_on_light));
		StyleSpan what1 = new StyleSpan(Typeface.NORMAL);
		return new AggregatedSpan(what0, what1);
	}
	
	@Override
	public int getItemViewType(int position) {
		return R.layout.newsfeed_item;
	}
	
	/**
	 * Handles one bound item's episode actions; it holds the item only so play can hand it to the
	 * playback manager.
	 */
	private class EpisodeActionsListener implements EpisodeItemView.ActionListener {

		private final NewsFeedItem _item;
		
		public EpisodeActionsListener(NewsFeedItem item) {
			_item = item;
		}
		
		@Override
		public void onEpisodeActionPlay(Episode episode) {
			// The play event is published first, then the episode is loaded with its item and
			// played, in that order, so play acts on what was just loaded.
			_bus.publish(ApplicationEventQueues.USER_ACTION_PLAY, UserActionPlayEvent.create(UserActionPlayEvent.Resource.EPISODE, USER_ACTION_FROM));
			_playbackManager.load(episode, _item);
			_playbackManager.play();
		}
		
		@Override
		public void onEpisodeHashtagClick(Episode episode, String hashtag) {
			
		}
		
		@Override
		public void onEpisodeActionShare(Episode episode) {
			// The share builder returns a click listener, which is invoked directly with a null
			// view to start sharing at once; the share event follows.
			ShareClickBuilder.shareEpisode(getActivity(), episode).onClick(null);
			_bus.publish(ApplicationEventQueues.USER_ACTION_SHARE, UserActionShareEvent.create(UserActionShareEvent.Resource.EPISODE));
		}
		
		@Override
		public void onEpisodeActionInfo(Episode episode) {
			PlayerEpisodeInfoDialog dialog = new PlayerEpisodeInfoDialog(getActivity(), episode);
			dialog.show();
		}

		@Override
		public void onEpisodeActionLike(final Episode episode) {
			// Adding a like, bookmark or offline copy acts at once, while each removal waits for a
			// confirmation dialog. The list does not change here; the bus handlers below copy new
			// state in when a state event arrives.
			_likesManager.likeEpisode(episode);
			_bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.LIKED_EPISODES, USER_ACTION_FROM));
		}

		@Override
		public void onEpisodeActionRemoveLike(final Episode episode) {
			// Nothing happens unless the user confirms: the unlike and its event both sit in
			// onYes, so cancelling publishes nothing.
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

		@Override
		public void onEpisodeActionBookmark(final Episode episode) {
			_bookmarksManager.bookmarkEpisode(episode);
			_bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.BOOKMARKED_EPISODES, USER_ACTION_FROM));
		}

		@Override
		public void onEpisodeActionRemoveBookmark(final Episode episode) {
			// Same confirmation pattern as like removal, for bookmarks.
			DialogBuilder.confirmation(getActivity(),
					getResources().getString(R.string.collection_bookmarks_confirm_remove_title),
					getResources().getString(R.string.collection_bookmarks_confirm_remove_yes),
					new DialogBuilder.ConfirmationDialogListener() {
						
						@Override
						public void onYes() {
							_bookmarksManager.unbookmarkEpisode(episode);
							_bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.remove(UserCollection.Type.BOOKMARKED_EPISODES, USER_ACTION_FROM));
						}
					}
			);
		}

		@Override
		public void onEpisodeActionOffline(final Episode episode) {
			_offlineManager.downloadEpisode(episode);
			_bus.publish(ApplicationEventQueues.USER_ACTION_COLLECTION, CollectionActionEvent.add(UserCollection.Type.OFFLINE_EPISODES, USER_ACTION_FROM));
		}

		@Override
		public void onEpisodeActionRemoveOffline(final Episode episode) {
			// Same confirmation pattern, for removing the offline copy.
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

	/**
	 * The observer copies nothing, so the only effect is rebinding each item that contains the
	 * event's episode.
	 */
	private class HandlePlaybackStateChange extends DefaultConsumer<PlaybackStateChangeEvent> {

		@Override
		protected void _accept(PlaybackStateChangeEvent event) {
			_updateEpisode(event.getEpisode(), new DefaultObserver<Episode>() {

				@Override
				protected void _onNext(Episode value) {
				}

			});
		}

	}

	private class HandlePlaybackEpisodeChange extends DefaultConsumer<PlaybackEpisodeChangeEvent> {

		@Override
		protected void _accept(PlaybackEpisodeChangeEvent event) {
			// Both the previous and the current episode are refreshed, so rows of both are
			// rebound; either may be null, which _updateEpisode skips.
			_updateEpisode(event.getPreviusEpisode(), new DefaultObserver<Episode>() {

				@Override
				protected void _onNext(Episode value) {
				}

			});
			_updateEpisode(event.getEpisode(), new DefaultObserver<Episode>() {

				@Override
				protected void _onNext(Episode value) {
				}

			});
		}

	}

	private class HandlePlayedEpisodeStateChange extends DefaultConsumer<PlayedEpisodeStateChangeEvent> {

		@Override
		protected void _accept(PlayedEpisodeStateChangeEvent event) {
			// One event may carry several episodes; each is matched on its own and its played time
			// and last position are copied into every matching copy in the list.
			for(final Episode eventEpisode : event.getEpisodes()) {
				_updateEpisode(eventEpisode, new DefaultObserver<Episode>() {

					@Override
					protected void _onNext(Episode value) {
						value.setPlayedAt(eventEpisode.getPlayedAt());
						value.setPlayedLastPosition(eventEpisode.getPlayedLastPosition());
					}

				});
			}
		}

	}

	private class HandleOfflineEpisodeStateChange extends DefaultConsumer<OfflineEpisodeStateChange> {

		@Override
		protected void _accept(final OfflineEpisodeStateChange event) {
			// The event carries a single episode, which is both the search key and the source of
			// the four offline fields copied into each match.
			_updateEpisode(event.getEpisode(), new DefaultObserver<Episode>() {

				@Override
				protected void _onNext(Episode value) {
					value.setOfflineAt(event.getEpisode().getOfflineAt());
					value.setOfflineFilepath(event.getEpisode().getOfflineFilepath());
					value.setOfflineStatus(event.getEpisode().getOfflineStatus());
					value.setOfflineUrl(event.getEpisode().getOfflineUrl());
				}

			});
		}

	}

	private class HandleLikedEpisodeStateChange extends DefaultConsumer<LikedEpisodeStateChangeEvent> {

		@Override
		protected void _accept(LikedEpisodeStateChangeEvent event) {
			// Copies likedAt from each event episode into every matching episode in the list.
			for(final Episode eventEpisode : event.getEpisodes()) {
				_updateEpisode(eventEpisode, new DefaultObserver<Episode>() {

					@Override
					protected void _onNext(Episode value) {
						value.setLikedAt(eventEpisode.getLikedAt());
					}

				});
			}
		}

	}

	private class HandleBookmarkedEpisodeStateChange extends DefaultConsumer<BookmarkedEpisodeStateChangeEvent> {

		@Override
		protected void _accept(BookmarkedEpisodeStateChangeEvent event) {
			// Copies bookmarkedAt from each event episode into every matching episode in the list.
			for(final Episode eventEpisode : event.getEpisodes()) {
				_updateEpisode(eventEpisode, new DefaultObserver<Episode>() {

					@Override
					protected void _onNext(Episode value) {
						value.setBookmarkedAt(eventEpisode.getBookmarkedAt());
					}

				});
			}
		}

	}

}

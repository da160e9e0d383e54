/*
 * Manages one user's liked episodes by wrapping the local Episodes, EpisodesLikes and Revisions
 * tables, and the remote like API, in RxJava Observables whose work runs only when subscribed. For
 * sync, getChanges fetches remote changes since a stored revision. insertIntoDatabase,
 * updateIntoDatabase and deleteFromDatabase apply those changes locally, and getRevision and
 * saveRevision track progress under the "episodes_likes" key. Insert, update and ownership
 * migration re-read each affected row through getFromDatabase, so subscribers receive the stored
 * state rather than the input model.
 */
package com.telmezo.collections.likes;

import com.telmezo.data.api.ApiClient;
import com.telmezo.data.api.ApiResponseEntityParser;
import com.telmezo.data.api.ApiResponseJsonParser;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesLikes;
import com.telmezo.data.database.tables.Revisions;
import com.telmezo.data.database.tables.deprecated.LikedEpisodes;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.SyncModelJsonParser;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.data.util.Pair;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LikedEpisodesRepository implements SyncableRepository<SyncModel<Episode>> {
	private static final Logger LOGGER = LoggerFactory.getLogger(LikedEpisodesRepository.class);
	
	private final ApiClient _api;
	private final DatabaseManager _database;
	
	public LikedEpisodesRepository(ApiClient api, DatabaseManager database) {
		this._api = api;
		this._database = database;
	}
	
	/**
	 * Asks the database whether anything changed under the "episodes_likes" key, the same key used
	 * for revisions.
	 */
	public boolean hasStructuralChanges() {
		return _database.hasChanged("episodes_likes");
	}
	
	/**
	 * Emits one count and then completes; any table failure is routed to onError.
	 */
	public Observable<Long> getCount(final int userId) {
		return Observable.create(new ObservableOnSubscribe<Long>() {
			@Override
			public void subscribe(ObservableEmitter<Long> downstream) {
				try {
					EpisodesLikes table = _database.getTable(EpisodesLikes.class);
					downstream.onNext(table.getCount(userId));
					downstream.onComplete();
				}
				catch (Exception e) {
					downstream.onError(e);
				}
			}
		});
	}
	
	/**
	 * Pages through likes by date: lastCreatedAt is the cursor taken from the previous page, limit
	 * caps the page size, and order selects the sort direction.
	 */
	public Observable<List<Episode>> getLikedEpisodes(final int userId, final String lastCreatedAt, final int limit, final boolean order) {
		return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
			@Override
			public void subscribe(ObservableEmitter<List<Episode>> downstream) {
				// If the last liked date is not set yet and we're ordering by date DESC (most recent first) it means we reached the end of
				// the pipeline (empty result set from a previous query), so we're going to short-circuit it here to avoid a completely unuseful
				// SQL query
				if (lastCreatedAt == null && order) {
					// Emitting an empty list rather than only completing means a subscriber
					// waiting for a page still gets one.
					downstream.onNext(new ArrayList<Episode>());
				}
				else {
					Episodes table = _database.getTable(Episodes.class);
					downstream.onNext(table.getLikedEpisodesByDate(userId, lastCreatedAt, limit, order));
				}
				
				downstream.onComplete();
			}
		});
	}
	
	/**
	 * Sends a PUT with the user and episode ids in the URL and the like timestamp as a body
	 * parameter.
	 */
	public Observable<Void> likeEpisodeApi(final User user, final ApiToken token, final Episode episode, final String createdAt) {
		return this._api.request(
			new ApiClient.RequestBuilder()
				.put()
				.route("like_episode")
				.urlParams(ObjectUtil.mapStrings(
						"user_id", user.getUserId(),
						"episode_id", episode.getEpisodeId()))
				.bodyParams(ObjectUtil.mapStrings("created_at", createdAt))
				.auth(token));
	}
	
	/**
	 * DELETE carries no body here, so deleted_at travels as a URL parameter next to the ids.
	 */
	public Observable<Void> unlikeEpisodeApi(final User user, final ApiToken token, final Episode episode, final String deletedAt) {
		return this._api.request(
			new ApiClient.RequestBuilder()
				.delete()
				.route("like_episode")
				.urlParams(ObjectUtil.mapStrings(
						"user_id", user.getUserId(),
						"episode_id", episode.getEpisodeId(),
						"deleted_at", deletedAt))
				.auth(token));
	}

	/**
	 * Emits at most one item: nothing when the episode row is missing or not marked liked,
	 * otherwise a model whose createdAt is the stored likedAt.
	 */
	@Override
	public Observable<SyncModel<Episode>> getFromDatabase(final int userId, final int episodeId) {
		return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
			@Override
			public void subscribe(ObservableEmitter<SyncModel<Episode>> downstream) {
				Episodes table = _database.getTable(Episodes.class);
				Episode episode = table.getEpisode(userId, episodeId);
				if (episode != null && episode.isLiked()) {
					downstream.onNext(new SyncModel<Episode>(episodeId).setModel(episode).setCreatedAt(episode.getLikedAt()));
				}
				downstream.onComplete();
			}
		});
	}

	/**
	 * A null episode in the model completes without emitting. Otherwise likedAt is copied from
	 * createdAt before either write, so the episode row and the like row get the same timestamp.
	 */
	@Override
	public Observable<SyncModel<Episode>> insertIntoDatabase(final int userId, final SyncModel<Episode> model) {
		return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
			@Override
			public void subscribe(ObservableEmitter<SyncModel<Episode>> downstream) {
				try {
					Episode episode = model.getModel();
					if (episode != null) {
						episode.setLikedAt(model.getCreatedAt());
						
						// Ensure we have the episode in episodes table
						if (!_database.getTable(Episodes.class).insert(episode)) {
							_database.getTable(Episodes.class).update(episode);
						}
						
						// Insert the episode within the "liked episodes" table
						if (_database.getTable(EpisodesLikes.class).insert(userId, episode)) {
							// The model is passed on only when the like row was actually inserted;
							// otherwise the stream completes empty.
							downstream.onNext(model);
						}
					}
					
					downstream.onComplete();
				}
				catch (Exception e) {
					downstream.onError(e);
				}
			}
		}).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
			@Override
			public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> syncModel) throws Exception {
				return getFromDatabase(userId, syncModel.getId());
			}
		});
	}

	@Override
	public Observable<SyncModel<Episode>> updateIntoDatabase(final int userId, final SyncModel<Episode> model) {
		return Observable.create(new ObservableOnSubscribe<SyncModel<Episode>>() {
			@Override
			public void subscribe(ObservableEmitter<SyncModel<Episode>> downstream) {
				try {
					Episode episode = model.getModel();
					if (episode != null) {
						episode.setLikedAt(model.getCreatedAt());
					
						// Both update results are ignored, so the model is emitted whenever it
						// carries an episode.
						_database.getTable(Episodes.class).update(episode);
						_database.getTable(EpisodesLikes.class).update(userId, episode);
						
						downstream.onNext(model);
					}
					
					downstream.onComplete();
				}
				catch (Exception e) {
					downstream.onError(e);
				}
			}
		}).flatMap(new Function<SyncModel<Episode>, ObservableSource<SyncModel<Episode>>>() {
			@Override
			public ObservableSource<SyncModel<Episode>> apply(SyncModel<Episode> syncModel) throws Exception {
				return getFromDatabase(userId, syncModel.getId());
			}
		});
	}

	@Override
	public Observable<Boolean> deleteFromDatabase(final int userId, final int episodeId) {
		return Observable.create(new ObservableOnSubscribe<Boolean>() {
			@Override
			public void subscribe(ObservableEmitter<Boolean> downstream) {
				try {
					// Emits the table's delete result; only the like row is removed, and the
					// Episodes row stays.
					downstream.onNext(_database.getTable(EpisodesLikes.class).delete(userId, episodeId));
					downstream.onComplete();
				}
				catch (Exception e) {
					downstream.onError(e);
				}
			}
		});
	}

	@Override
	public Observable<Void> truncate(final int userId) {
		return Observable.create(new ObservableOnSubscribe<Void>() {
			@Override
			public void subscribe(ObservableEmitter<Void> downstream) {
				// Resetting the revision to 0 first makes the next getChanges call omit the
				// revision parameter and request the full set of likes.
				_database.getTable(Revisions.class).saveRevision("episodes_likes", userId, 0L);
				_database.getTable(EpisodesLikes.class).truncate(userId);
				
				downstream.onComplete();
			}
		});
	}
	
	@Override
	public Observable<SyncResult<SyncModel<Episode>>> getChanges(final int userId, final long revision, final ApiToken authToken) {
		HashMap<String, String> params;
		// Revision 42 sends user_id and revision=42, while 0 or a negative value sends only
		// user_id, which asks for a full sync.
		if (revision > 0) {
			params = ObjectUtil.mapStrings(
				"user_id", userId,
				"revision", revision);
		}
		else {
			params = ObjectUtil.mapStrings("user_id", userId);
		}
		
		return this._api.request(
			new ApiClient.RequestBuilder()
				.get()
				.route("like_episodes_sync")
				.urlParams(params)
				.auth(authToken)
				.background(true)
				.parser(new ApiResponseEntityParser<SyncResult<SyncModel<Episode>>>(new ApiResponseJsonParser<SyncResult<SyncModel<Episode>>>() {
					@Override
					public SyncResult<SyncModel<Episode>> parse(JSONObject json) throws JSONException {
						// Each sync item is keyed by "episode_id", and its "episode" payload is
						// decoded and encoded with the EpisodeJsonParser codecs.
						return SyncResult.createFromJson(json, new SyncModelJsonParser<>(
								"episode_id",
								"episode",
								EpisodeJsonParser.DECODER,
								EpisodeJsonParser.ENCODER));
					}
				}, "sync")));
	}

	@Override
	public Observable<Long> getRevision(final int userId) {
		return Observable.create(new ObservableOnSubscribe<Long>() {
			@Override
			public void subscribe(ObservableEmitter<Long> downstream) {
				try {
					Revisions table = _database.getTable(Revisions.class);
					// Reads the stored revision under the same "episodes_likes" key that truncate
					// and saveRevision write.
					downstream.onNext(table.getRevision("episodes_likes", userId));
					downstream.onComplete();
				}
				catch (Exception e) {
					downstream.onError(e);
				}
			}
		});
	}

	@Override
	public Observable<Void> saveRevision(final int userId, final long revision) {
		return Observable.create(new ObservableOnSubscribe<Void>() {
			@Override
			public void subscribe(ObservableEmitter<Void> downstream) {
				try {
					// Emits no items, only completion or an error.
					_database.getTable(Revisions.class).saveRevision("episodes_likes", userId, revision);
					downstream.onComplete();
				}
				catch (Exception e) {
					downstream.onError(e);
				}
			}
		});
	}
	
	public Observable<List<String>> getLikedEpisodePreviewImages(final int userId, final int limit) {
		return Observable.create(new ObservableOnSubscribe<List<String>>() {
			@Override
			public void subscribe(ObservableEmitter<List<String>> downstream) {
				try {
					Episodes table = _database.getTable(Episodes.class);
					// Returns up to limit preview image strings taken from the user's liked
					// episodes.
					downstream.onNext(table.getLikesPreviewImages(userId, limit));
					downstream.onComplete();
				}
				catch (Exception e) {
					downstream.onError(e);
				}
			}
		});
	}
	
	/**
	 * Moves each like from fromUserId to toUserId. For ids [5, 7], if 5 moves and 7 does not, 5 is
	 * emitted and re-read for toUserId, while 7 is deleted from fromUserId and never emitted.
	 */
	public Observable<SyncModel<Episode>> migrateOwnership(final int fromUserId, final int toUserId) {
		return Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(ObservableEmitter<Integer> downstream) {
				EpisodesLikes table = _database.getTable(EpisodesLikes.class);
				
				for (Integer episodeId : (List<Integer>) table.getEpisodesId(fromUserId)) {
					try {
						// Update the ownership
						if (table.updateOwnership(fromUserId, toUserId, episodeId)) {
							downstream.onNext(episodeId);
						}
						else {
							// A like that cannot be moved is removed from the source user so it
							// does not stay behind.
							table.delete(fromUserId, episodeId);
						}
					}
					catch (Exception e) {
						downstream.onError(e);
						// Returning here stops the loop and prevents onComplete from following
						// onError.
						return;
					}
				}
				
				downstream.onComplete();
			}
		}).flatMap(new Function<Integer, ObservableSource<SyncModel<Episode>>>() {
			@Override
			public ObservableSource<SyncModel<Episode>> apply(Integer episodeId) throws Exception {
				// Reads under toUserId because the row now belongs to the target user.
				return getFromDatabase(toUserId, episodeId);
			}
		});
	}
}

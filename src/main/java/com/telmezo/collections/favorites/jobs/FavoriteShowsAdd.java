/*
 * Queued job that sends a locally created favorite to the API. Its undo deletes the local row and
 * tells listeners the show is no longer a favorite. One FavoriteShow model supplies the show, the
 * creation time and the notifications flag to every step. The key, name and opposite name pair
 * this job with FavoriteShowsDelete, which uses the same key format with the names swapped.
 * toPayload and fromPayload round-trip the model under the "model" key.
 */
package com.telmezo.collections.favorites.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.data.models.FavoriteShow;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.FavoriteShowJsonParser;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultAction;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoriteShowsAdd extends Job {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShowsAdd.class);
	
	private final FavoriteShowsRepository _repository;
	private final EventBus                _bus;
	private final FavoriteShow            _syncModel;
	
	public FavoriteShowsAdd(User user, ApiToken apiToken, FavoriteShowsRepository repository, EventBus bus, final FavoriteShow syncModel) {
		super(user, apiToken);
		_repository = repository;
		_bus        = bus;
		_syncModel  = syncModel;
	}
	
	@Override
	public Observable execute() {
		// The model's creation time and notifications flag are sent along with the show, so the
		// server records the same values as the local favorite.
		return _repository.favoriteShowApi(
			getUser(),
			getApiToken(), 
			_syncModel.getShow(),
			_syncModel.getCreatedAt(),
			_syncModel.isNotificationsEnabled()
		);
	}

	@Override
	public Observable undo() {
		// The REMOVED event is published only after the database delete completes. If the delete
		// fails, doOnComplete does not run, so the in-memory show keeps its fields and no event is
		// sent.
		return _repository
				.deleteFromDatabase(getUserId(), _syncModel.getId())
				.doOnComplete(new DefaultAction() {
					@Override
		        	public void _run() {
						// The fields are cleared before publishing, so listeners reading the show
						// from the event see no favorite time and notifications off.
						_syncModel.getShow().setFavoritedAt(null);
						_syncModel.getShow().setNotificationsEnabled(false);
						_bus.publish(
							UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, 
							FavoriteShowStateChangeEvent.removed(_syncModel.getShow())
						);
		        	}
				});
	}

	@Override
	public boolean shouldRetry(Throwable e) {
		return _isApiRecoverableError(e);
	}

	@Override
	public String getKey() {
		// A model id of 42 gives the key "show_42", which matches FavoriteShowsDelete for the same
		// model.
		return "show_" + _syncModel.getId();
	}

	@Override
	public String getName() {
		return "add";
	}

	@Override
	public String getOppositeName() {
		return "delete";
	}

	/**
	 * A JSONException is logged and yields null instead of a payload, so callers must handle a
	 * null return.
	 */
	public JSONObject toPayload() {
		try {
			JSONObject payload = new JSONObject();
			payload.put("model", new FavoriteShowJsonParser().encode(_syncModel));
			return payload;
		} catch (JSONException e) {
			LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * Reads the "model" object written by toPayload. If the key is missing or the decoder throws
	 * JSONException, the job is not built and null is returned.
	 */
	public static FavoriteShowsAdd fromPayload(User user, ApiToken apiToken, FavoriteShowsRepository repository, EventBus bus, JSONObject payload) {
		try {
			return new FavoriteShowsAdd(user, apiToken, repository, bus, new FavoriteShowJsonParser().decode(payload.getJSONObject("model")));
		} catch (JSONException e) {
			LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
		}
		
		return null;
	}

}

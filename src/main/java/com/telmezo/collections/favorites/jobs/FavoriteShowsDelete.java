/*
 * Queued job that sends an unfavorite to the API with the model's deletion time. Its undo
 * reinserts the favorite locally and announces the show as added again. It mirrors
 * FavoriteShowsAdd: same key format, swapped name and opposite name, and the same "model" payload
 * round-trip through FavoriteShowJsonParser. The FavoriteShow model must still hold the creation
 * time and notifications flag, because undo restores them onto the show.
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

public class FavoriteShowsDelete extends Job {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShowsDelete.class);
	
	private final FavoriteShowsRepository _repository;
	private final EventBus                _bus;
	private final FavoriteShow            _syncModel;
	
	public FavoriteShowsDelete(User user, ApiToken apiToken, FavoriteShowsRepository repository, EventBus bus, final FavoriteShow syncModel) {
		super(user, apiToken);
		_repository = repository;
		_bus        = bus;
		_syncModel  = syncModel;
	}
	
	@Override
	public Observable execute() {
		// Only the show and the deletion time are sent. The creation time and notifications flag
		// are kept for undo.
		return _repository.unfavoriteShowApi(
			getUser(),
			getApiToken(), 
			_syncModel.getShow(), 
			_syncModel.getDeletedAt()
		);
	}

	@Override
	public Observable undo() {
		// The whole model is reinserted into the database. The ADDED event follows only when the
		// insert completes, so a failed insert leaves the show unchanged and sends nothing.
		return _repository
			.insertIntoDatabase(getUserId(), _syncModel)
			.doOnComplete(new DefaultAction() {
				@Override
				protected void _run() {
					// The favorite time and notifications flag are restored from the model before
					// publishing, so listeners see the show as it was before the delete.
					_syncModel.getShow().setFavoritedAt(_syncModel.getCreatedAt());
					_syncModel.getShow().setNotificationsEnabled(_syncModel.isNotificationsEnabled());
					_bus.publish(
						UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, 
						FavoriteShowStateChangeEvent.added(_syncModel.getShow())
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
		// A model id of 42 gives "show_42", the same key FavoriteShowsAdd produces for that model.
		return "show_" + _syncModel.getId();
	}

	@Override
	public String getName() {
		return "delete";
	}

	@Override
	public String getOppositeName() {
		return "add";
	}

	/**
	 * A JSONException is logged and yields null instead of a payload.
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
	 * Reads the "model" object written by toPayload. A missing key or a decoding failure is logged
	 * and returns null.
	 */
	public static FavoriteShowsDelete fromPayload(User user, ApiToken apiToken, FavoriteShowsRepository repository, EventBus bus, JSONObject payload) {
		try {
			return new FavoriteShowsDelete(user, apiToken, repository, bus, new FavoriteShowJsonParser().decode(payload.getJSONObject("model")));
		} catch (JSONException e) {
			LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
		}
		
		return null;
	}

}

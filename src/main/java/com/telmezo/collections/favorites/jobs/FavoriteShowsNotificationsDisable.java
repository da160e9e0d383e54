/*
 * Queued job that asks the API to turn off notifications for a show. Its undo switches the flag
 * back on in the database, then on the in-memory show, then publishes an UPDATED event. The key,
 * name and opposite name pair it with FavoriteShowsNotificationsEnable, which uses the same key
 * and swapped names. The show is persisted under the "show" key through ShowJsonParser's encoder
 * and decoder.
 */
package com.telmezo.collections.favorites.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.favorites.FavoriteShowsRepository;
import com.telmezo.collections.favorites.events.FavoriteShowStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.data.models.Show;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.ShowJsonParser;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultAction;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoriteShowsNotificationsDisable extends Job {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(FavoriteShowsNotificationsDisable.class);
	
	private final FavoriteShowsRepository _repository;
	private final EventBus                _bus;
	private final Show                    _show;
	
	public FavoriteShowsNotificationsDisable(User user, ApiToken apiToken, FavoriteShowsRepository repository, EventBus bus, final Show show) {
		super(user, apiToken);
		_repository = repository;
		_bus        = bus;
		_show       = show;
	}
	
	@Override
	public Observable execute() {
		// The false argument is what separates this job from the enable job, which calls the same
		// repository method with true.
		return _repository.setNotificationsEnabledApi(
			getUser(),
			getApiToken(), 
			_show, 
			false
		);
	}

	@Override
	public Observable undo() {
		// The local flag is restored to true only after the database update completes. If the
		// update fails, the in-memory show and listeners are left untouched.
		return _repository
				.updateNotificationsEnabled(getUserId(), _show, true)
				.doOnComplete(new DefaultAction() {
					@Override
		        	protected void _run() {
		        		// The show's field is set before publishing, so the UPDATED event carries
		        		// the restored value.
		        		_show.setNotificationsEnabled(true);
		        		_bus.publish(
		        			UserCollectionEventQueues.FAVORITE_SHOW_STATE_CHANGE, 
		        			FavoriteShowStateChangeEvent.updated(_show)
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
		// The key uses getShowId, so a show id of 7 gives "show_7", the same key as the enable job
		// for that show.
		return "show_" + _show.getShowId();
	}

	@Override
	public String getName() {
		return "notifications_disable";
	}

	@Override
	public String getOppositeName() {
		return "notifications_enable";
	}

	/**
	 * A JSONException is logged and yields null instead of a payload.
	 */
	public JSONObject toPayload() {
		try {
			JSONObject payload = new JSONObject();
			payload.put("show", ShowJsonParser.ENCODER.encode(_show));
			return payload;
		} catch (JSONException e) {
			LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
		}
		
		return null;
	}
	
	/**
	 * Decodes the "show" object written by toPayload. A missing key or a decoding failure is
	 * logged and returns null.
	 */
	public static FavoriteShowsNotificationsDisable fromPayload(User user, ApiToken apiToken, FavoriteShowsRepository repository, EventBus bus, JSONObject payload) {
		try {
			return new FavoriteShowsNotificationsDisable(user, apiToken, repository, bus, ShowJsonParser.DECODER.decode(payload.getJSONObject("show")));
		} catch (JSONException e) {
			LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
		}
		
		return null;
	}

}

/*
 * Queued job that removes a like of one episode on the server, mirroring LikedEpisodesAdd. execute
 * sends the unlike with the sync model's deletion time. undo puts the sync model back into the
 * local database and then announces the episode as liked again with its original creation time.
 * Its key matches the add job's key for the same episode, and its opposite name is "add".
 * toPayload and fromPayload store and rebuild the sync model under "model".
 */
package com.telmezo.collections.likes.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.parsers.SyncModelJsonParser;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.rx.DefaultAction;
import com.telmezo.data.sync.SyncModel;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LikedEpisodesDelete extends Job {

	private static final Logger LOGGER = LoggerFactory.getLogger(LikedEpisodesDelete.class);

	private final LikedEpisodesRepository _repository;
	private final EventBus _bus;
	private final SyncModel<Episode> _syncModel;

	public LikedEpisodesDelete(User user, ApiToken apiToken, LikedEpisodesRepository repository, EventBus bus, SyncModel<Episode> syncModel) {
		super(user, apiToken);

		_repository = repository;
		_bus = bus;
		_syncModel = syncModel;
	}

	// -----------------------------------------------------------
	// Override Methods
	// -----------------------------------------------------------

	@Override
	public Observable execute() {
		// Uses getDeletedAt, not getCreatedAt, so the server receives the unlike time stored in
		// the sync model.
		return _repository.unlikeEpisodeApi(getUser(), getApiToken(), _syncModel.getModel(), _syncModel.getDeletedAt());
	}

	/**
	 * Undo the job by inserting the record back into the database.
	 */
	@Override
	public Observable undo() {
		return _repository.insertIntoDatabase(getUserId(), _syncModel)
		.doOnComplete(new DefaultAction() {
			// Runs only once the reinsert completes. likedAt is restored from the model's creation
			// time, so listeners see the like as it was before the delete.
			@Override
			protected void _run() {
					_syncModel.getModel().setLikedAt(_syncModel.getCreatedAt());
					_bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(_syncModel.getModel()));
			}
		});
	}

	@Override
	public boolean shouldRetry(Throwable error) {
		// Retry the job if it's a recoverable API error
		return _isApiRecoverableError(error);
	}

	@Override
	public String getKey() {
		// Same format as LikedEpisodesAdd.getKey, so episode id 42 gives "episode_42" for both
		// jobs.
		return "episode_" + _syncModel.getModelId();
	}

	@Override
	public String getName() {
		return "delete";
	}

	@Override
	public String getOppositeName() {
		// Returns LikedEpisodesAdd's job name as this job's opposite.
		return "add";
	}

	// -----------------------------------------------------------
	// Override Payload Methods
	// -----------------------------------------------------------

	@Override
	public String toString() {
		return "{ LikedEpisodesDelete episode_id: " + _syncModel.getModelId() + " }";
	}

	@Override
	public JSONObject toPayload() {
		JSONObject payload;

		try {
			payload = new JSONObject();
			// Parser settings match those in fromPayload and in LikedEpisodesAdd, so either job's
			// payload decodes the same way.
			payload.put("model", new SyncModelJsonParser<Episode>("episode_id", "episode", EpisodeJsonParser.DECODER, EpisodeJsonParser.ENCODER).encode(_syncModel));

		} catch (JSONException error) {
			// Any JSON error yields null instead of an exception, and the error is logged.
			payload = null;
			LOGGER.error("Error while saving to json payload: " + error.getMessage(), error);
		}

		return payload;
	}

	public static LikedEpisodesDelete fromPayload(User user, ApiToken apiToken, LikedEpisodesRepository repository, EventBus bus, JSONObject payload) {
		LikedEpisodesDelete job;

		try {
			// A missing or non-object "model" makes getJSONObject throw, so the method logs the
			// error and returns null.
			job = new LikedEpisodesDelete(
					user,
					apiToken,
					repository,
					bus,
					new SyncModelJsonParser<Episode>("episode_id", "episode", EpisodeJsonParser.DECODER, EpisodeJsonParser.ENCODER).decode(payload.getJSONObject("model")));

		} catch (JSONException error) {
			job = null;
			LOGGER.error("Error while creating from json payload: " + error.getMessage(), error);
		}

		return job;
	}

}

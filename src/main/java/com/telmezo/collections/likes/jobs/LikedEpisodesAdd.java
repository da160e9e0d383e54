/*
 * Queued job that records a like of one episode on the server, and can roll back the local like if
 * the job is abandoned. execute sends the like using the sync model's creation time. undo removes
 * the local database row and then tells listeners the episode is no longer liked. toPayload and
 * fromPayload write and read the sync model under "model" with matching parser settings, so a
 * stored job can be rebuilt later.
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

public class LikedEpisodesAdd extends Job {

	private static final Logger LOGGER = LoggerFactory.getLogger(LikedEpisodesAdd.class);

	private final LikedEpisodesRepository _repository;
	private final EventBus _bus;
	/**
	 * Holds the episode, its id and its creation time; together these feed the API call, the undo,
	 * the job key and the payload.
	 */
	private final SyncModel<Episode> _syncModel;
	

	public LikedEpisodesAdd(User user, ApiToken apiToken, LikedEpisodesRepository repository, EventBus bus, SyncModel<Episode> syncModel) {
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
		// The sync model's creation time is passed as the like time, so a job rebuilt from its
		// payload sends the same time it was created with.
		return _repository.likeEpisodeApi(getUser(), getApiToken(), _syncModel.getModel(), _syncModel.getCreatedAt());
	}

	/**
	 * Undo the job by deleting the record from the database.
	 */
	@Override
	public Observable undo() {
		return _repository.deleteFromDatabase(getUserId(), _syncModel.getModelId())
		.doOnComplete(new DefaultAction() {
			// Runs only after the database delete completes. If the delete fails, the episode
			// keeps its likedAt value and no removal event is published.
			@Override
			public void _run() {
					_syncModel.getModel().setLikedAt(null);
					_bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.removed(_syncModel.getModel()));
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
		// Same form as LikedEpisodesDelete's key, so an add and a delete for episode id 42 both
		// give "episode_42".
		return "episode_" + _syncModel.getModelId();
	}

	@Override
	public String getName() {
		return "add";
	}

	@Override
	public String getOppositeName() {
		// Matches the name LikedEpisodesDelete returns, which pairs the two jobs by name.
		return "delete";
	}

	// -----------------------------------------------------------
	// Override Payload Methods
	// -----------------------------------------------------------

	@Override
	public String toString() {
		return "{ LikedEpisodesAdd episode_id: " + _syncModel.getModelId() + " }";
	}

	@Override
	public JSONObject toPayload() {
		JSONObject payload;

		try {
			payload = new JSONObject();
			// The field names "episode_id" and "episode" must match the parser built in
			// fromPayload, or a saved job cannot be read back.
			payload.put("model", new SyncModelJsonParser<Episode>("episode_id", "episode", EpisodeJsonParser.DECODER, EpisodeJsonParser.ENCODER).encode(_syncModel));

		} catch (JSONException error) {
			// On a JSON error the caller gets null rather than an exception, and the error is
			// logged.
			payload = null;
			LOGGER.error("Error while saving to json payload: " + error.getMessage(), error);
		}

		return payload;
	}

	public static LikedEpisodesAdd fromPayload(User user, ApiToken apiToken, LikedEpisodesRepository repository, EventBus bus, JSONObject payload) {
		LikedEpisodesAdd job;

		try {
			// getJSONObject throws JSONException when "model" is missing or is not an object,
			// which ends in a logged null return.
			job = new LikedEpisodesAdd(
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

/*
 * A queued job that fetches one episode with its segments from the repository and reports the
 * outcome on the event bus under OFFLINE_EPISODE_FETCH_COMPLETED. execute publishes a success
 * event for each emitted episode. On an error it publishes an error event only when shouldRetry
 * finds the error not recoverable, so retryable errors stay silent. The episode is the only
 * persisted state: toPayload encodes it and fromPayload rebuilds the job from it.
 */
package com.telmezo.offline.jobs;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.offline.events.OfflineEpisodeFetchCompleted;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfflineEpisodesFetchEpisode extends Job {
	private static final Logger LOGGER = LoggerFactory.getLogger(OfflineEpisodesFetchEpisode.class);

	private final EventBus _bus;
	private final EpisodeRepository _episodeRepo;

	// Persisted job state
	private final Episode _episode;

	public OfflineEpisodesFetchEpisode(EventBus bus, EpisodeRepository episodeRepo, Episode episode) {
		_bus = bus;
		_episodeRepo = episodeRepo;
		_episode = episode;
	}

	@Override
	public Observable execute() {
		// Both callbacks only add side effects, so emitted episodes and errors still reach the
		// subscriber unchanged.
		return _episodeRepo.getEpisodeWithSegments(_episode.getEpisodeId()).doOnNext(new DefaultConsumer<Episode>() {
			@Override
			protected void _accept(Episode ep) {
				// Notify the fetched episode
				_bus.publish(UserCollectionEventQueues.OFFLINE_EPISODE_FETCH_COMPLETED,
						OfflineEpisodeFetchCompleted.success(ep));
			}
		}).doOnError(new DefaultConsumer<Throwable>() {
			@Override
			protected void _accept(Throwable error) {
				// If the error is of a type for which the job will be retried,
				// return without publishing any event
				if (shouldRetry(error)) {
					// A retryable error publishes nothing, so listeners get no error event for a
					// fetch that will be attempted again.
					return;
				}

				// Otherwise notify the failure
				_bus.publish(UserCollectionEventQueues.OFFLINE_EPISODE_FETCH_COMPLETED,
						OfflineEpisodeFetchCompleted.error(_episode));
			}
		});
	}

	@Override
	public Observable undo() {
		// No need to undo anything
		return Observable.empty();
	}

	@Override
	public boolean shouldRetry(Throwable error) {
		// Check if the error is of a retryable type
		return _isApiRecoverableError(error);
	}

	@Override
	public String getKey() {
		// The key depends only on the episode id, e.g. episode 42 gives "episode_42", so jobs for
		// the same episode share a key.
		return "episode_" + _episode.getEpisodeId();
	}

	@Override
	public String toString() {
		return "{ OfflineEpisodesFetchEpisode episode_id: " + _episode.getEpisodeId() + "}";
	}

	@Override
	public JSONObject toPayload() {
		try {
			JSONObject data = new JSONObject();
			data.put("episode", EpisodeJsonParser.ENCODER.encode(_episode));
			return data;
		} catch (JSONException e) {
			LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
			// A JSON failure is logged and gives a null payload instead of throwing.
			return null;
		}
	}

	public static OfflineEpisodesFetchEpisode fromPayload(EventBus bus, EpisodeRepository episodeRepo,
			JSONObject data) {
		try {
			return new OfflineEpisodesFetchEpisode(bus, episodeRepo,
					EpisodeJsonParser.DECODER.decode(data.getJSONObject("episode")));
		} catch (JSONException e) {
			LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
			// A missing or malformed "episode" entry gives null, so callers must check for it.
			return null;
		}
	}

	@Override
	public String getName() {
		return "fetch_episode";
	}

	@Override
	public String getOppositeName() {
		// Null means this job has no opposite job.
		return null;
	}
}

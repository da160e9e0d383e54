/*
 * Applies the result of a liked-episodes sync from the server, then reports the changes on the
 * event bus. The base class receives the repository, preferences and full flag. This class
 * supplies the completion step, which stamps the sync time and turns the added and removed sync
 * models into at most two state-change events. Only the full flag is persisted, so a job rebuilt
 * from its payload carries no episode data of its own.
 */
package com.telmezo.collections.likes.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.likes.LikedEpisodesRepository;
import com.telmezo.collections.likes.events.LikedEpisodeStateChangeEvent;
import com.telmezo.events.UserCollectionEventQueues;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.AbstractApplyRemoteJob;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LikedEpisodesApplyRemote extends AbstractApplyRemoteJob<SyncModel<Episode>> {

	private static final Logger LOGGER = LoggerFactory.getLogger(LikedEpisodesApplyRemote.class);


	public LikedEpisodesApplyRemote(User user, ApiToken apiToken, LikedEpisodesRepository repository, PreferencesManager preferences, EventBus bus, boolean full) {
		super(user, apiToken, bus, repository, preferences, full);
	}

	/**
	 * First stores the current wall-clock time in milliseconds as the last liked-episodes sync,
	 * then builds one ADDED list and one REMOVED list from the given sync models.
	 */
	@Override
	protected void _onJobCompleted(EventBus bus, PreferencesManager preferences, List<SyncModel<Episode>> addedEpisodes, List<Pair<SyncModel<Episode>, SyncModel<Episode>>> updatedEpisodes, List<SyncModel<Episode>> removedEpisodes) {
		// Update last sync time
		preferences.setLastSyncLikedEpisodes(new Date().getTime());

		// Publish add & remove events
		List<Episode> added = new ArrayList<>();
		for(SyncModel<Episode> model : addedEpisodes) {
			Episode episode = model.getModel();
			// Copies the sync model's creation time onto the episode, so listeners receive added
			// episodes with their like time set.
			episode.setLikedAt(model.getCreatedAt());
			added.add(episode);
		}
		// No event is sent for an empty list, so listeners only see ADDED or REMOVED events that
		// name at least one episode.
		if (!added.isEmpty())
			bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.added(added));

		List<Episode> removed = new ArrayList<>();
		// Removed entries are new Episode objects built from just the model id, not the synced
		// model objects.
		for(SyncModel<Episode> model : removedEpisodes)
			removed.add(new Episode(model.getModelId()));

		if (!removed.isEmpty())
			bus.publish(UserCollectionEventQueues.LIKED_EPISODE_STATE_CHANGE, LikedEpisodeStateChangeEvent.removed(removed));
	}

	@Override
	public String getName() {
		return "apply_remote";
	}

	// -----------------------------------------------------------
	// Override Payload Methods
	// -----------------------------------------------------------

	@Override
	public String toString() {
		return "{ LikedEpisodesApplyRemote user_id: " + getUserId() + " (flag full: " + isFull() + ") }";
	}

	@Override
	public JSONObject toPayload() {
		JSONObject payload;

		try {
			payload = new JSONObject();
			// Only the full flag goes into the payload; fromPayload reads it back with
			// flagFromPayload.
			_flagToPayload(payload);

		} catch (JSONException error) {
			payload = null;
			LOGGER.error("Error while saving to json payload: " + error.getMessage(), error);
		}

		return payload;
	}

	public static LikedEpisodesApplyRemote fromPayload(User user, ApiToken apiToken, LikedEpisodesRepository repository, PreferencesManager preferences, EventBus bus, JSONObject payload) {
		LikedEpisodesApplyRemote job;

		try {
			job = new LikedEpisodesApplyRemote(
					user,
					apiToken,
					repository,
					preferences,
					bus,
					flagFromPayload(payload));

		} catch (JSONException error) {
			// If the flag cannot be read, the method logs the error and returns null instead of
			// throwing.
			job = null;
			LOGGER.error("Error while creating from json payload: " + error.getMessage(), error);
		}

		return job;
	}

}

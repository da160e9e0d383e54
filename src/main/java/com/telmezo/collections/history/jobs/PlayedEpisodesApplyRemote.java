/*
 * Completion hook for a job built on the apply-remote base class, turning the models it reports as
 * added, updated and deleted into bus events. It first stamps the last-sync time for played
 * episodes. It then publishes up to three PLAYED_EPISODE_STATE_CHANGE events, in the order added,
 * updated, removed, and skips any whose list is empty. The only state it persists is the full
 * flag: toPayload writes it and fromPayload reads it back, so the job can be rebuilt later from a
 * stored payload.
 */
package com.telmezo.collections.history.jobs;

import com.telmezo.collections.history.PlayedEpisodesRepository;
import com.telmezo.collections.history.events.PlayedEpisodeStateChangeEvent;
import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.User;
import com.telmezo.data.queues.jobs.AbstractApplyRemoteJob;
import com.telmezo.data.sync.SyncModel;
import com.telmezo.data.util.Pair;
import com.telmezo.events.UserCollectionEventQueues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayedEpisodesApplyRemote extends AbstractApplyRemoteJob<SyncModel<Episode>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(PlayedEpisodesApplyRemote.class);

    /**
     * Construct a new job
     *
     * @param user
     * @param apiToken
     * @param bus
     * @param repository
     * @param preferences
     * @param full
     */
    public PlayedEpisodesApplyRemote(
        User user,
        ApiToken apiToken,
        EventBus bus,
        PlayedEpisodesRepository repository,
        PreferencesManager preferences,
        boolean full
    ) {
        super(user, apiToken, bus, repository, preferences, full);
    }

    /**
     * Get job name
     *
     * @return String
     */
    @Override public String getName() {
        return "apply_remote";
    }

    /**
     * When job is completed
     * @param bus      Event bus
     * @param prefs    Preferences manager instance
     * @param added    Added models
     * @param updated  Old models and their updated version
     * @param deleted  Deleted models
     */
    @Override
    protected void _onJobCompleted(
        EventBus bus,
        PreferencesManager prefs,
        List<SyncModel<Episode>> added,
        List<Pair<SyncModel<Episode>, SyncModel<Episode>>> updated,
        List<SyncModel<Episode>> deleted
    ) {
        // The time is saved before any event is sent, even when all three lists are empty, so a
        // sync that changed nothing still counts as recent.
        prefs.setLastSyncPlayedEpisodes(new Date().getTime());

        List<Episode> addedEpisodes = new ArrayList<>();
        for (SyncModel<Episode> syncModel : added) {
            Episode episode = syncModel.getModel();
            // The model is changed in place: its playedAt comes from the sync record's creation
            // time, so listeners see when the episode was played.
            episode.setPlayedAt(syncModel.getCreatedAt());

            addedEpisodes.add(episode);
        }

        if (! addedEpisodes.isEmpty()) {
            bus.publish(
                UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE,
                PlayedEpisodeStateChangeEvent.added(addedEpisodes)
            );
        }

        List<Episode> updatedEpisodes = new ArrayList<>();
        for (Pair<SyncModel<Episode>, SyncModel<Episode>> pair : updated) {
            // Only the second element of each pair, the updated version, is used; the old version
            // is ignored.
            Episode episode = pair.second.getModel();
            episode.setPlayedAt(pair.second.getCreatedAt());

            updatedEpisodes.add(episode);
        }

        if (! updatedEpisodes.isEmpty()) {
            bus.publish(
                UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE,
                PlayedEpisodeStateChangeEvent.updated(updatedEpisodes)
            );
        }

        List<Episode> removedEpisodes = new ArrayList<>();
        for (SyncModel<Episode> syncModel : deleted) {
            // Deleted sync records become bare Episode objects holding only the model id, so
            // listeners can match them by id alone.
            removedEpisodes.add(new Episode(syncModel.getModelId()));
        }

        if (! removedEpisodes.isEmpty()) {
            bus.publish(
                UserCollectionEventQueues.PLAYED_EPISODE_STATE_CHANGE,
                PlayedEpisodeStateChangeEvent.removed(removedEpisodes)
            );
        }
    }

    /**
     * Get debug string
     *
     * @return String
     */
    @Override public String toString() {
        return "{ PlayedEpisodesApplyRemote user_id: " + getUserId() + " (flag full: " + isFull() + ") }";
    }

    /**
     * Serialize to a payload JSON object
     *
     * @return JSONObject | null
     */
    @Override public JSONObject toPayload() {
        try {
            JSONObject payload = new JSONObject();
            // Only the full flag goes into the payload; user, token, bus, repository and
            // preferences are passed in again when fromPayload rebuilds the job.
            _flagToPayload(payload);

            return payload;
        } catch (JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);

            // On a JSON error the failure is logged and null is returned instead of a partial
            // payload.
            return null;
        }
    }

    /**
     * Build job instance from a payload JSON object
     *
     * @param user
     * @param token
     * @param bus
     * @param repository
     * @param prefs
     * @param payload
     *
     * @return PlayedEpisodesApplyRemote | null
     */
    public static PlayedEpisodesApplyRemote fromPayload(
        User user,
        ApiToken token,
        EventBus bus,
        PlayedEpisodesRepository repository,
        PreferencesManager prefs,
        JSONObject payload
    ) {
        try {
            // The full flag is the only value restored from the payload; if it cannot be read, the
            // error is logged and the caller gets null instead of a job.
            return new PlayedEpisodesApplyRemote(
                user,
                token,
                bus,
                repository,
                prefs,
                AbstractApplyRemoteJob.flagFromPayload(payload)
            );
        } catch (JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);

            return null;
        }
    }
}

/*
 * A queued job that applies the server's bookmarked-episode state locally, handing the repository,
 * preferences and full-sync flag to its base class. Once _onJobCompleted receives the added,
 * updated and removed lists, it stamps the last sync time. It then publishes one added event
 * carrying all newly added episodes and one removed event for all removed ids, skipping either
 * event when its list is empty. Only the full flag goes into the JSON payload, so a restored job
 * is rebuilt from that flag plus dependencies passed to fromPayload.
 */
package com.telmezo.collections.bookmarks.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository;
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent;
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

public class BookmarkedEpisodesApplyRemote extends AbstractApplyRemoteJob<SyncModel<Episode>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodesApplyRemote.class);

    public BookmarkedEpisodesApplyRemote(
        User user,
        ApiToken apiToken,
        BookmarkedEpisodesRepository repository,
        PreferencesManager preferencesManager,
        EventBus bus,
        boolean flagFull) {

        super(
            user,
            apiToken,
            bus,
            repository,
            preferencesManager,
            flagFull
        );
    }

    protected void _onJobCompleted(
        EventBus bus,
        PreferencesManager preferencesManager,
        List<SyncModel<Episode>> added,
        List<Pair<SyncModel<Episode>, SyncModel<Episode>>> updated,
        List<SyncModel<Episode>> removed) {

        // The sync time is recorded before any event goes out, and even when all three lists are
        // empty.
        preferencesManager.setLastSyncBookmarkedEpisodes(new Date().getTime());

        // Notify added
        List<Episode> addedEpisodes = new ArrayList<>();
        for (SyncModel<Episode> addedItem : added) {
            Episode episode = addedItem.getModel();
            // Copies the sync item's creation time onto its episode so listeners of the added
            // event see the episode as bookmarked, with that time.
            episode.setBookmarkedAt(addedItem.getCreatedAt());
            addedEpisodes.add(episode);
        }

        if (!addedEpisodes.isEmpty()) {
            bus.publish(
                UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                BookmarkedEpisodeStateChangeEvent.added(addedEpisodes)
            );
        }

        // Updated items are not published

        // Notify removed
        List<Episode> removedEpisodes = new ArrayList<>();
        for (SyncModel<Episode> removedItem : removed) {
            // Removed items are sent as new Episode objects built from the model id alone, rather
            // than the model held in the sync item; for example, id 7 gives new Episode(7).
            removedEpisodes.add(new Episode(removedItem.getModelId()));
        }

        // Added and removed changes travel as separate events because one event carries a single
        // state.
        if (!removedEpisodes.isEmpty()) {
            bus.publish(
                UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                BookmarkedEpisodeStateChangeEvent.removed(removedEpisodes)
            );
        }
    }

    public String toString() {
        return "{ BookmarkedEpisodesApplyRemote user_id: " + this.getUserId() + " (flag full: " + this.isFull() + ") }";
    }

    @Override
    public JSONObject toPayload() {
        try {
            JSONObject payload = new JSONObject();
            // The payload holds only the full-sync flag; user, token and services come back
            // through fromPayload's parameters.
            _flagToPayload(payload);
            return payload;

        } catch (JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            return null;
        }
    }

    public static BookmarkedEpisodesApplyRemote fromPayload(
        User user,
        ApiToken apiToken,
        BookmarkedEpisodesRepository repository,
        PreferencesManager preferencesManager,
        EventBus bus,
        JSONObject payload) {

        try {
            return new BookmarkedEpisodesApplyRemote(
                user,
                apiToken,
                repository,
                preferencesManager,
                bus,
                AbstractApplyRemoteJob.flagFromPayload(payload)
            );

        } catch (JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String getName() {
        // Has no opposite name here, unlike the add and delete jobs.
        return "apply_remote";
    }
}

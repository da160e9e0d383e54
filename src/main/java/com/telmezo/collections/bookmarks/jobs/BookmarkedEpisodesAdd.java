/*
 * A queued job that bookmarks one episode on the server: execute sends the sync model's episode
 * and creation time through the repository. undo deletes the local database row, clears the
 * episode's bookmark time and publishes a removal event so listeners drop it. The job round-trips
 * through JSON with toPayload and fromPayload, which use identical SyncModelJsonParser settings.
 * Its key and operation names pair it with the delete job.
 */
package com.telmezo.collections.bookmarks.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.collections.bookmarks.BookmarkedEpisodesRepository;
import com.telmezo.collections.bookmarks.events.BookmarkedEpisodeStateChangeEvent;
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

public class BookmarkedEpisodesAdd extends Job {
    private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodesAdd.class);

    private final BookmarkedEpisodesRepository _repository;

    private final EventBus _bus;

    private final SyncModel<Episode> _syncModel;

    public BookmarkedEpisodesAdd(
        User user,
        ApiToken token,
        BookmarkedEpisodesRepository repository,
        EventBus bus,
        SyncModel<Episode> syncModel) {

        super(user, token);

        _repository = repository;
        _bus = bus;
        _syncModel = syncModel;
    }

    @Override
    public Observable execute() {
        // The sync model's stored creation time is sent rather than the current time, so a job
        // that runs late or is replayed still carries the time kept with the model.
        return _repository.bookmarkEpisodeApi(getUser(), getApiToken(), _syncModel.getModel(), _syncModel.getCreatedAt());
    }

    @Override
    public Observable undo() {
        return _repository.deleteFromDatabase(
                getUserId(),
                _syncModel.getModelId()
            ).doOnComplete(new DefaultAction() {
                @Override
                public void _run() {
                    _syncModel.getModel().setBookmarkedAt(null);

                    _bus.publish(
                        UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                        BookmarkedEpisodeStateChangeEvent.removed(_syncModel.getModel())
                    );
                }
            });
    }

    @Override
    public boolean shouldRetry(Throwable e) {
        // Returns true only for errors the base class classifies as recoverable API errors; every
        // other failure gets false.
        return _isApiRecoverableError(e);
    }

    @Override
    public String getKey() {
        // The key has the same format as the delete job's, so both jobs for episode 42 produce
        // "episode_42".
        return "episode_" + _syncModel.getModelId();
    }

    public String toString() {
        return "{ BookmarkedEpisodesAdd episode_id: " + _syncModel.getModelId() + " }";
    }

    @Override
    public JSONObject toPayload() {
        try {
            JSONObject payload = new JSONObject();

            // The field names and codecs here must match those in fromPayload, or a stored job
            // cannot be rebuilt.
            payload.put("model", new SyncModelJsonParser<>(
                "episode_id",
                "episode",
                EpisodeJsonParser.DECODER,
                EpisodeJsonParser.ENCODER
            ).encode(_syncModel));

            return payload;

        } catch (JSONException e) {
            LOGGER.error("Error while saving to json payload: " + e.getMessage(), e);
            // Returns null instead of throwing when encoding fails; the error is only logged.
            return null;
        }
    }

    public static BookmarkedEpisodesAdd fromPayload(
        User user,
        ApiToken apiToken,
        BookmarkedEpisodesRepository repository,
        EventBus bus,
        JSONObject payload) {

        try {
            return new BookmarkedEpisodesAdd(
                user,
                apiToken,
                repository,
                bus,
                new SyncModelJsonParser<>(
                    "episode_id",
                    "episode",
                    EpisodeJsonParser.DECODER,
                    EpisodeJsonParser.ENCODER
                ).decode(payload.getJSONObject("model"))
            );

        } catch (JSONException e) {
            LOGGER.error("Error while creating from json payload: " + e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String getName() {
        return "add";
    }

    @Override
    public String getOppositeName() {
        // Names the delete job as the opposite operation, mirroring the delete job's own "add".
        return "delete";
    }
}

/*
 * A queued job that removes one episode's bookmark on the server: execute sends the episode and
 * the sync model's deletion time through the repository. undo writes the sync model back to the
 * local database, restores the episode's bookmark time from the model's creation time and
 * publishes an added event. It mirrors the add job, sharing its key format and payload layout,
 * with the two operation names swapped.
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

public class BookmarkedEpisodesDelete extends Job {
    private static final Logger LOGGER = LoggerFactory.getLogger(BookmarkedEpisodesDelete.class);

    private final BookmarkedEpisodesRepository _repository;

    private final EventBus _bus;

    private final SyncModel<Episode> _syncModel;

    public BookmarkedEpisodesDelete(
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
        // The deletion time stored with the model is sent rather than the current time, so a late
        // or replayed job still carries the time kept with the model.
        return _repository.unbookmarkEpisodeApi(getUser(), getApiToken(), _syncModel.getModel(), _syncModel.getDeletedAt());
    }

    @Override
    public Observable undo() {
        return _repository.insertIntoDatabase(
                getUserId(),
                _syncModel
            ).doOnComplete(new DefaultAction() {
                @Override
                public void _run() {
                    // Restoring the creation time, not the current time, makes the episode
                    // reappear with its original bookmark time.
                    _syncModel.getModel().setBookmarkedAt(_syncModel.getCreatedAt());

                    _bus.publish(
                        UserCollectionEventQueues.BOOKMARKED_EPISODE_STATE_CHANGE,
                        BookmarkedEpisodeStateChangeEvent.added(_syncModel.getModel())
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
        // The key has the same format as the add job's, so both jobs for episode 42 produce
        // "episode_42".
        return "episode_" + _syncModel.getModelId();
    }

    public String toString() {
        return "{ BookmarkedEpisodesDelete episode_id: " + _syncModel.getModelId() + " }";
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

    public static BookmarkedEpisodesDelete fromPayload(
        User user,
        ApiToken apiToken,
        BookmarkedEpisodesRepository repository,
        EventBus bus,
        JSONObject payload) {

        try {
            return new BookmarkedEpisodesDelete(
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
        return "delete";
    }

    @Override
    public String getOppositeName() {
        // Names the add job as the opposite operation, mirroring the add job's own "delete".
        return "add";
    }
}

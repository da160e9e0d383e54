/*
 * A queue job that loads an episode with its segments through the repository and announces the
 * outcome on the event bus under the offline episode fetch completed queue. Success publishes an
 * event carrying the episode the repository emitted. A failure that shouldRetry rejects publishes
 * an error event carrying the original _episode. toPayload stores only the episode as JSON, so
 * fromPayload must be given the bus and repository again.
 */
package com.telmezo.data.offline.jobs;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.models.Episode;
import com.telmezo.data.offline.events.OfflineEpisodeFetchCompleted;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.queues.jobs.Job;
import com.telmezo.data.repositories.EpisodeRepository;
import com.telmezo.data.rx.DefaultConsumer;

import io.reactivex.Observable;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfflineEpisodesFetchEpisode extends Job {
    // Logger
    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineEpisodesFetchEpisode.class);

    // Episode to fetch
    private final Episode _episode;

    // Episode repository
    private final EpisodeRepository _episodeRepo;

    // Event bus
    private final EventBus _bus;

    /**
     * Constructor
     */
    public OfflineEpisodesFetchEpisode(final EventBus bus, final EpisodeRepository episodeRepo, Episode episode) {
        _bus = bus;
        _episodeRepo = episodeRepo;
        _episode = episode;
    }

    /**
     * @see Job#execute()
     */
    public Observable execute() {
        // Nothing is fetched or published until the caller subscribes to the returned observable.
        return _episodeRepo.getEpisodeWithSegments(_episode.getEpisodeId())
            .doOnNext(new DefaultConsumer<Episode>() {
                // Publishes the episode emitted by the repository, not _episode, so listeners get
                // the freshly loaded data.
                protected void _accept(Episode episode) {
                    // Notify about the fetch completed with success
                    _bus.publish(EventQueues.OFFLINE_EPISODE_FETCH_COMPLETED, OfflineEpisodeFetchCompleted.success(episode));
                }
            })
            .doOnError(new DefaultConsumer<Throwable>() {
                protected void _accept(Throwable err) {
                    // Check if we should retry
                    if(shouldRetry(err)) {
                        // Recoverable errors publish nothing, so no error event goes out for an
                        // attempt shouldRetry accepts; doOnError does not consume the error, which
                        // still reaches the subscriber.
                        return;
                    }

                    // Notify about the fetch completed with error
                    _bus.publish(EventQueues.OFFLINE_EPISODE_FETCH_COMPLETED, OfflineEpisodeFetchCompleted.error(_episode));
                }
            });
    }

    /**
     * @see Job#undo()
     */
    public Observable undo() {
        // Execute only reads and publishes, so there is nothing to revert.
        return Observable.empty();
    }

    /**
     * @see Job#shouldRetry(Throwable)
     */
    public boolean shouldRetry(Throwable err) {
        return _isApiRecoverableError(err);
    }

    /**
     * @see Job#getName()
     */
    public String getName() {
        return "fetch_episode";
    }

    /**
     * @see Job#getOppositeName()
     */
    public String getOppositeName() {
        return null;
    }

    /**
     * @see Job#getKey()
     */
    public String getKey() {
        // Keyed by episode id, so id 42 gives "episode_42" and jobs for the same episode share a
        // key.
        return "episode_" + _episode.getEpisodeId();
    }

    /**
     * @see Job#toString()
     */
    public String toString() {
        return "{ OfflineEpisodesFetchEpisode episode_id: " + _episode.getEpisodeId() + "}";
    }

    /**
     * @see Job#toPayload()
     */
    public JSONObject toPayload() {
        try {
            JSONObject payload = new JSONObject();

            payload.put("episode", EpisodeJsonParser.ENCODER.encode(_episode));

            return payload;
        } catch(JSONException err) {
            LOGGER.error("Error while saving to json payload: " + err.getMessage(), err);
        }

        // Reached only when building the JSON failed, so the caller gets null instead of a
        // payload.
        return null;
    }

    /**
     * Created a new instance from a json payload
     */
    public static OfflineEpisodesFetchEpisode fromPayload(final EventBus bus, final EpisodeRepository episodeRepo, JSONObject payload) {
        try {
            return new OfflineEpisodesFetchEpisode(bus, episodeRepo, EpisodeJsonParser.DECODER.decode(payload.getJSONObject("episode")));
        } catch(JSONException err) {
            LOGGER.error("Error while creating from json payload: " + err.getMessage(), err);
        }

        // Null when the "episode" entry is missing or not a JSON object, or decoding throws a
        // JSONException.
        return null;
    }
}

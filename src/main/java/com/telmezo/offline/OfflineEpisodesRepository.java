package com.telmezo.offline;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesOfflines;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Respository to read/write episodes from/to database.
 */
public class OfflineEpisodesRepository {
    private static final Logger LOGGER = LoggerFactory.getLogger(OfflineEpisodesRepository.class);

    // Database manager
    private final DatabaseManager _database;

    /**
     * Constructor
     */
    public OfflineEpisodesRepository(DatabaseManager database) {
        _database = database;
    }

    /**
     * Map an episode, checking if it exists in the database and attaching the
     * 'offline' status to the given episode.
     */
    public final Function<Episode, Episode> MAP_EPISODE = new Function<Episode, Episode>() {
        // Reads the stored offline row for the episode and copies its offline fields onto the
        // given episode. The episode is changed in place and the same instance is returned.
        @Override
        public Episode apply(Episode episode) {
            try {
                Episode offlineEpisode = _getOfflineEpisode(episode.getEpisodeId());

                // With no stored row, all four offline fields are cleared, so values from an
                // earlier mapping of the same instance do not linger.
                if (offlineEpisode == null) {
                    episode.setOfflineStatus(Episode.OfflineStatus.NONE);
                    episode.setOfflineAt(null);
                    episode.setOfflineFilepath(null);
                } else {
                    episode.setOfflineStatus(offlineEpisode.getOfflineStatus());
                    episode.setOfflineAt(offlineEpisode.getOfflineAt());
                    episode.setOfflineFilepath(offlineEpisode.getOfflineFilepath());
                }
            } catch (Exception err) {
                // A failed lookup is only logged. The episode is still returned, with whatever
                // offline fields it already had.
                LOGGER.error("Unable to read 'offline' state for episode " + episode.getEpisodeId() + ": " + err.getMessage());
            }

            return episode;
        }
    };

    /**
     * Given a pager, it calls MAP_EPISODE for each episode in the pager.
     */
    public final Function<ApiPager<Episode>, ApiPager<Episode>> MAP_PAGER = new Function<ApiPager<Episode>, ApiPager<Episode>>() {
        @Override
        public ApiPager<Episode> apply(ApiPager<Episode> pager) throws Exception {

            // Each item in the pager is changed in place, and the same pager instance is returned.
            for (Episode episode : pager.getItems()) {
                MAP_EPISODE.apply(episode);
            }

            return pager;
        }
    };

    /**
     * Return the number of offline episodes
     */
    public Observable<Long> getCount() {
        // The database read runs on each subscription, on whatever thread subscribes, not when
        // this method is called.
        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                try {
                    emitter.onNext(_database.getTable(EpisodesOfflines.class).getCount());
                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Return an episode, given its id
     */
    public Observable<Episode> getOfflineEpisode(final int episodeId) {
        return Observable.create(new ObservableOnSubscribe<Episode>() {
            @Override
            public void subscribe(ObservableEmitter<Episode> emitter) {
                Episode episode = null;

                try {
                    episode = _getOfflineEpisode(episodeId);
                } catch (Exception err) {
                    emitter.onError(err);
                }

                // When no stored row exists, nothing is emitted and the stream just completes.
                if (episode != null) {
                    emitter.onNext(episode);
                }

                emitter.onComplete();
            }
        });
    }

    /**
     * Return a limited list of offline episodes currently saved in the offline database
     */
    public Observable<List<Episode>> getOfflineEpisodes(final int limit) {
        return getOfflineEpisodes(null, limit, false);
    }

    /**
     * Return a list of offline episodes currently saved in the offline database, starting
     * at the lastCreatedAt date. Without lastCreatedAt, backward gives an empty list.
     */
    public Observable<List<Episode>> getOfflineEpisodes(final String lastCreatedAt, final int limit, final boolean backward) {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> emitter) {

                try {
                    // With a cursor, rows are paged by creation date from lastCreatedAt, in the
                    // direction given by backward.
                    if (lastCreatedAt != null) {
                        emitter.onNext(_database.getTable(Episodes.class).getOfflineEpisodesByDate(0, lastCreatedAt, limit, backward));
                    } else {
                        // Without a cursor there is nothing before the first page, so backward
                        // yields an empty list and skips the query.
                        if(backward) {
                            emitter.onNext(new ArrayList<Episode>());
                        } else {
                            // Without a cursor, forward paging returns the first page of up to
                            // limit rows.
                            emitter.onNext(_database.getTable(Episodes.class).getOfflineEpisodesByDate(0, null, limit, false));
                        }
                    }

                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Return the list of offline episodes of a specific show
     */
    public Observable<List<Episode>> getOfflineEpisodesByShow(final int showId) {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> emitter) {
                try {
                    emitter.onNext(_database.getTable(Episodes.class).getOfflineEpisodesByShow(0, showId));
                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Reset the downloading state of the offline episodes saved in the database.
     */
    public Observable<Boolean> resetDownloadingState() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    // Emits whatever the table reports for the reset.
                    emitter.onNext(_database.getTable(EpisodesOfflines.class).resetDownloadingState());
                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Insert the episode into the database.
     */
    public Observable<Episode> insertIntoDatabase(final Episode episode) {
        return Observable.create(new ObservableOnSubscribe<Episode>() {
            @Override
            public void subscribe(ObservableEmitter<Episode> emitter) {
                try {
                    _database.getTable(Episodes.class).insert(episode);
                    Episode insertedEpisode = _database.getTable(EpisodesOfflines.class).insert(episode) ? episode : null;

                    // A null result from the insert completes the stream without emitting.
                    if (insertedEpisode != null) {
                        emitter.onNext(insertedEpisode);
                    }

                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Update the episode into the database.
     */
    public Observable<Episode> updateIntoDatabase(final Episode episode) {
        return Observable.create(new ObservableOnSubscribe<Episode>() {
            @Override
            public void subscribe(ObservableEmitter<Episode> emitter) {
                try {
                    Episode updatedEpisode = _database.getTable(EpisodesOfflines.class).update(episode) ? episode : null;
                    // A null result from the update completes the stream without emitting.
                    if (updatedEpisode != null) {
                        emitter.onNext(updatedEpisode);
                    }

                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Delete the episode from the database.
     */
    public Observable<Boolean> deleteFromDatabase(final Episode episode) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    // Emits the table's delete result, then completes.
                    emitter.onNext(_database.getTable(EpisodesOfflines.class).delete(episode.getEpisodeId()));
                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Return a list of offline episode image to be used as preview, specify the max
     * number of images you want to fetch.
     */
    public Observable<List<String>> getOfflineEpisodePreviewImages(final int limit) {
        return Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) {
                try {
                    emitter.onNext(_database.getTable(Episodes.class).getOfflinesPreviewImages(limit));
                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * Return the list of episodes for a specific offline status
     */
    public Observable<List<Episode>> getEpisodes(final Episode.OfflineStatus status) {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> emitter) {
                try {
                    emitter.onNext(_database.getTable(Episodes.class).getOfflineEpisodesByOfflineStatus(0, status));
                    emitter.onComplete();
                } catch (Exception err) {
                    emitter.onError(err);
                }
            }
        });
    }

    /**
     * The stored episode with its offline fields, or null when it is not kept offline. Offline
     * rows are not per user, so no user's own actions are joined (user id 0).
     */
    private Episode _getOfflineEpisode(int episodeId) {
        Episode episode = _database.getTable(Episodes.class).getEpisode(0, episodeId);
        return (episode != null && episode.getOfflineAt() != null) ? episode : null;
    }
}

/*
 * Wraps database reads and writes about auto-downloaded episodes and favorite shows in Observables
 * that run their work only when subscribed, on whatever scheduler the subscriber picks. Each
 * Observable emits at most one value and then completes, or it reports the caught exception
 * through onError. Inserting an episode stamps its auto-download time, upserts it into the
 * episodes table, records the per-user auto-download row, and then reads it back through the same
 * lookup used for single episodes. Reading a show's auto-downloaded episodes first moves that
 * show's rows out of the deprecated table into the new tables.
 */
package com.telmezo.autodownload;

import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.database.tables.Episodes;
import com.telmezo.data.database.tables.EpisodesAutodownloads;
import com.telmezo.data.database.tables.Shows;
import com.telmezo.data.database.tables.deprecated.FavoriteShowsEpisodes;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.util.FormatUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AutoDownloadRepository {

    private static final Logger LOGGER = LoggerFactory.getLogger(AutoDownloadRepository.class);

    /**
     * Every method fetches its table from this manager on each call, so no table handle is kept
     * between calls.
     */
    private final DatabaseManager _database;

    public AutoDownloadRepository(DatabaseManager database) {
        _database = database;
    }

    /**
     * Get an episode from the database.
     */
    public Observable<Episode> getFromDatabase(final int userId, final int episodeId) {
        // Emits the episode only when the row exists and is marked auto-downloaded; otherwise it
        // completes empty, so a flatMap over it yields nothing.
        return Observable.create(new ObservableOnSubscribe<Episode>() {
            @Override
            public void subscribe(ObservableEmitter<Episode> emitter) {
                try {
                    Episode episode = _database.getTable(Episodes.class).getEpisode(userId, episodeId);

                    if (episode != null && episode.isAutoDownloaded()) {
                        emitter.onNext(episode);
                    }

                    emitter.onComplete();
                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Get the auto downloaded episodes of a show.
     */
    public Observable<List<Episode>> getAutoDownloadedEpisodes(final int userId, final int showId) {
        return Observable.create(new ObservableOnSubscribe<List<Episode>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Episode>> emitter) {
                try {
                    // The inner try keeps a failed migration from failing the read: the error is
                    // logged and the current auto-download rows are still emitted. The outer catch
                    // only covers the query itself.
                    try {
                        // Migrate episodes to the new format in bulk
                        _migrateEpisodesForShow(userId, showId);
                    } catch (Exception ex) {
                        LOGGER.error("Error while migrating episodes for user: " + userId + ", show: " + showId + ", message: " + ex.getMessage());
                    }

                    // Get the auto downloaded episodes from the database
                    emitter.onNext(_database.getTable(Episodes.class).getAutoDownloadedEpisodes(userId, showId));
                    emitter.onComplete();
                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Insert the episode into the database.
     */
    public Observable<Episode> insertIntoDatabase(final int userId, final Episode episode) {
        // The stream stays empty unless the auto-download link row is newly inserted; in that case
        // it ends with the stored copy re-read from the database.
        return Observable
            // Insert the episode
            .create(new ObservableOnSubscribe<Episode>() {
                @Override
                public void subscribe(ObservableEmitter<Episode> emitter) {
                    try {
                        // Change the auto download date
                        episode.setAutoDownloadedAt(FormatUtil.formatISODateTimeUTC(new Date()));

                        // Add the episode if doesn't exist, otherwise update it
                        if (!_database.getTable(Episodes.class).insert(episode)) {
                            // When the insert reports false, the existing row is updated instead,
                            // so the stored episode carries the new auto-download timestamp.
                            _database.getTable(Episodes.class).update(episode);
                        }

                        // Add the auto downloaded episode
                        if (_database.getTable(EpisodesAutodownloads.class).insert(userId, episode)) {
                            // Nothing is emitted when this insert reports false. The stream then
                            // completes empty, and the manager's chain never reaches its download
                            // call.
                            emitter.onNext(episode);
                        }

                        emitter.onComplete();
                    } catch(Exception e) {
                        emitter.onError(e);
                    }
                }
            })
            // Return the merged instance
            .flatMap(new Function<Episode, ObservableSource<Episode>>() {
                @Override
                public ObservableSource<Episode> apply(Episode episode) throws Exception {
                    // Returns the database copy rather than the passed instance. It is empty if
                    // the read finds no row, or finds one not marked auto-downloaded.
                    return getFromDatabase(userId, episode.getEpisodeId());
                }
            });
    }

    /**
     * Delete the episode from the database.
     */
    public Observable<Boolean> deleteFromDatabase(final int userId, final Episode episode) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                try {
                    // Emits the delete's boolean as is. The manager's cleanup drops an episode
                    // when this is false, so it is only removed offline after its row is gone.
                    emitter.onNext(_database.getTable(EpisodesAutodownloads.class).delete(userId, episode.getEpisodeId()));
                    emitter.onComplete();
                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Get the favorite show from the database.
     */
    public Observable<Show> getFavoriteShow(final int userId, final int showId) {
        return Observable.create(new ObservableOnSubscribe<Show>() {
            @Override
            public void subscribe(ObservableEmitter<Show> emitter) {
                try {
                    Show show = _database.getTable(Shows.class).getShow(userId, showId);

                    // Missing shows and non-favorite shows both complete empty, so callers'
                    // filters and subscribers only ever see favorites.
                    if (show != null && show.isFavorite()) {
                        emitter.onNext(show);
                    }

                    emitter.onComplete();
                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Get the favorite shows with autodownload enabled.
     */
    public Observable<List<Show>> getAutodownloadEnabledShows(final int userId) {
        return Observable.create(new ObservableOnSubscribe<List<Show>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Show>> emitter) {
                try {
                    // Always emits exactly one list, whatever the table returns, then completes.
                    emitter.onNext(_database.getTable(Shows.class).getAutodownloadEnabledShows(userId));
                    emitter.onComplete();
                } catch(Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Migrate the episodes from the deprecated FavoriteShowsEpisodes table to the Episodes and EpisodesAutodownloads tables.
     */
    private void _migrateEpisodesForShow(int userId, int showId) throws Exception {
        // Skip if the deprecated table doesn't exist
        if (!_database.getTable(FavoriteShowsEpisodes.class).exists()) {
            // Once the deprecated table no longer exists, every later read skips the migration
            // entirely.
            return;
        }

        // Load the episodes to migrate
        List<Episode> episodes = _database.getTable(FavoriteShowsEpisodes.class).getEpisodes(userId, showId);

        // Insert the episodes in the new database tables
        for(Episode episode : episodes) {
            try {
                String publishedAt = episode.getPublishedAt();
                String autodownloadedAt = episode.getAutoDownloadedAt();

                // Work on the episode only if it's published and autodownloaded
                if (publishedAt != null && autodownloadedAt != null) {
                    // Add the episode
                    _database.getTable(Episodes.class).insert(episode);

                    // Add the auto downloaded episode
                    _database.getTable(EpisodesAutodownloads.class).insert(userId, episode);
                }
            } catch(Exception ex) {
                // Rethrowing stops the loop before the truncate. The deprecated rows stay, so the
                // next read of this show runs the migration again, while rows already inserted
                // earlier in the loop remain in the new tables.
                LOGGER.warn("Error while migrating episode " + episode + ", message: " + ex.getMessage());
                throw ex;
            }
        }

        // Clean up the episodes, which are no longer necessary
        _database.getTable(FavoriteShowsEpisodes.class).truncate(userId, showId);
    }
}

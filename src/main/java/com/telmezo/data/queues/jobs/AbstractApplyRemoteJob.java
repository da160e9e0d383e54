/*
 * Pulls remote changes made since a stored revision and applies them to one user's local database,
 * then passes the resulting inserts, updates and deletes to a subclass. execute chains the steps:
 * pick the starting revision (0 for a full sync, the saved one otherwise), fetch changes from the
 * repository, run them through the _onPrepareChanges hook, and apply each change with blocking
 * repository calls. The new revision is saved only after every change was applied, and
 * _onJobCompleted runs only on success, just before the emitter completes. The full flag also sets
 * the job key and is stored in a job payload under "full_sync".
 */
package com.telmezo.data.queues.jobs;

import com.telmezo.data.api.ApiToken;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.http.HttpError;
import com.telmezo.data.managers.PreferencesManager;
import com.telmezo.data.models.SyncResult;
import com.telmezo.data.models.User;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.sync.SyncableModel;
import com.telmezo.data.sync.SyncableRepository;
import com.telmezo.data.util.Pair;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractApplyRemoteJob<T> extends Job {

    // ----------------------------------------------------------------------------
    // Private attributes
    // ----------------------------------------------------------------------------

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractApplyRemoteJob.class);

    private final EventBus _bus;
    private final SyncableRepository _repository;
    private final PreferencesManager _preferences;
    /**
     * When true, local data is truncated and changes are requested from revision 0, so the whole
     * remote state is rebuilt rather than merged.
     */
    private final boolean _full;

    // ----------------------------------------------------------------------------
    // Constructor(s)
    // ----------------------------------------------------------------------------

    public AbstractApplyRemoteJob(
            final User user,
            final ApiToken token,
            final EventBus bus,
            final SyncableRepository repository,
            final PreferencesManager preferences,
            final boolean full
    ) {
        super(user, token);

        this._bus = bus;
        this._repository = repository;
        this._preferences = preferences;
        this._full = full;
    }

    // ----------------------------------------------------------------------------
    // Getter(s)
    // ----------------------------------------------------------------------------

    public boolean isFull() {
        return this._full;
    }

    @Override
    public String getKey() {
        // Two jobs of the same subclass differ in key only by this flag.
        return isFull() ? "full" : "partial";
    }

    // ----------------------------------------------------------------------------
    // Public methods
    // ----------------------------------------------------------------------------

    @Override
    public Observable execute() {
        // The returned observable emits no items: it completes after a diff was applied, or errors
        // from either the fetch chain or the apply step.
        return Observable.create(subscriber -> {
            if (_full) {
                LOGGER.info("[" + getName() + "] Start full sync");
            }

            // In case of partial sync we have to fetch the existing
            // last revision
            (_full ? Observable.just(0L) : _repository.getRevision(getUserId()))

                .flatMap(currentRevision -> {
                    LOGGER.debug("[" + getName() + "] Current revision is: " + currentRevision);

                    // For a full sync currentRevision is 0, so every change is requested; the diff
                    // then goes through _onPrepareChanges, which subclasses may override to map or
                    // replace items before they are applied.
                    return _repository.getChanges(getUserId(), currentRevision, getApiToken());
                })

                // Process changes before to apply them (in some sync operations,
                // mapping and overriding is done here)
                .flatMap(diff -> _onPrepareChanges((SyncResult) diff))

                // Finally apply the changes
                .subscribe(new DefaultObserver<SyncResult>() {

                    @Override
                    protected void _onError(final Throwable e) {
                        // HTTP errors are logged with their message only, other failures also with
                        // their stack trace; both are forwarded to the outer emitter.
                        if (e instanceof HttpError) {
                            LOGGER.error("[" + getName() + "] Got an error while syncing: " + e.getMessage());
                        } else {
                            LOGGER.error("[" + getName() + "] Got an error while syncing: " + e.getMessage(), e);
                        }

                        subscriber.onError(e);
                    }

                    @Override
                    protected void _onNext(final SyncResult diff) {
                        LOGGER.info("[" + getName() + "] New revision is: " + diff.getRevision() + ", num changes: " + diff.getChanges().size());

                        // Changes applied
                        List<SyncableModel> inserted = new ArrayList();
                        // These lists hold only rows the repository reports as actually written;
                        // an update is kept as a pair of the row read before and the row returned
                        // after.
                        List<Pair<SyncableModel, SyncableModel>> updated = new ArrayList();
                        List<SyncableModel> deleted = new ArrayList();

                        try {
                            // If doing a full sync, we need to delete all local data first
                            if (_full) {
                                // Runs before any write, so the loop below starts from an empty
                                // table and every non-deleted change becomes an insert.
                                _repository.truncate(getUserId()).blockingLast(null);
                            }

                            // Process each change
                            for (SyncableModel item : (List<SyncableModel>) diff.getChanges()) {
                                // Check if it's a deleted item
                                if (item.getDeletedAt() != null) {
                                    // Deleted items are skipped in a full sync because truncate
                                    // already removed them; in a partial sync they count as
                                    // deleted only when the repository returns true.
                                    if (!_full) {
                                        LOGGER.debug("[" + getName() + "] Deleting: " + item);

                                        // blockingLast without a default throws if the delete
                                        // observable completes empty; that exception lands in the
                                        // catch below and fails the job.
                                        if (((Boolean) _repository.deleteFromDatabase(getUserId(), item.getId()).blockingLast()).booleanValue()) {
                                            deleted.add(item);
                                        }
                                    }

                                    continue;
                                }

                                // Check if the item already exists in order to know if
                                // we have to perform an insert or update query
                                SyncableModel local = (SyncableModel) _repository.getFromDatabase(getUserId(), item.getId()).blockingLast(null);

                                // The local row read just above decides between update and insert,
                                // and it becomes the "before" half of the updated pair.
                                if (local != null) {
                                    LOGGER.debug("[" + getName() + "] Updating: " + item);

                                    SyncableModel updatedItem = (SyncableModel) _repository.updateIntoDatabase(getUserId(), item).blockingLast(null);

                                    if (updatedItem != null) {
                                        updated.add(new Pair<>(local, updatedItem));
                                    }
                                } else {
                                    LOGGER.debug("[" + getName() + "] Adding: " + item);

                                    // A null result from the insert or update leaves the item out
                                    // of the lists passed to _onJobCompleted, but the loop goes
                                    // on.
                                    SyncableModel insertedItem = (SyncableModel) _repository.insertIntoDatabase(getUserId(), item).blockingLast(null);

                                    if (insertedItem != null) {
                                        inserted.add(insertedItem);
                                    }
                                }
                            }

                            // Saved last, so if any change above throws, the stored revision stays
                            // as it was and the next partial sync asks for the same changes again.
                            _repository.saveRevision(getUserId(), diff.getRevision()).blockingLast(null);

                        } catch (Exception e) {
                            // Rows written before the failure stay in the database; the subscriber
                            // gets the error and _onJobCompleted is not called.
                            LOGGER.error("[" + getName() + "] Got an error while applying changes from api: " + e.getMessage(), e);
                            subscriber.onError(e);
                            return;
                        }

                        // Everything went ok
                        _onJobCompleted(_bus, _preferences, (List) inserted, (List) updated, (List) deleted);
                        // The subclass callback runs before completion, so whatever it posts on
                        // the bus or writes to preferences is done before anything waiting on this
                        // job goes on.
                        subscriber.onComplete();
                    }
                });
        });
    }

    /**
     * Default hook passes the diff through unchanged.
     */
    protected Observable _onPrepareChanges(SyncResult diff) {
        return Observable.just(diff);
    }

    /**
     * Applying remote changes has no undo and no opposite job, and it cannot be aborted; these
     * methods return empty observables, null or false.
     */
    @Override
    public Observable undo() {
        return Observable.empty();
    }


    @Override
    public String getOppositeName() {
        return null;
    }

    @Override
    public Observable abort() {
        return Observable.empty();
    }

    @Override
    public boolean canAbort() {
        return false;
    }

    /**
     * Retries only errors that Job counts as recoverable: server errors, network errors or HTTP
     * 429.
     */
    @Override
    public boolean shouldRetry(Throwable e) {
        return _isApiRecoverableError(e);
    }

    // ----------------------------------------------------------------------------
    // Abstract methods
    // ----------------------------------------------------------------------------

    protected abstract void _onJobCompleted(EventBus bus,
                                            PreferencesManager preferences,
                                            List<T> inserted,
                                            List<Pair<T, T>> updated,
                                            List<T> deleted);

    // ----------------------------------------------------------------------------
    // Protected methods
    // ----------------------------------------------------------------------------

    protected static boolean flagFromPayload(JSONObject payload) throws JSONException {
        // getBoolean throws JSONException when the key is missing or not a boolean, so the payload
        // must carry the key written by _flagToPayload.
        return payload.getBoolean("full_sync");
    }

    protected void _flagToPayload(JSONObject payload) throws JSONException {
        payload.put("full_sync", _full);
    }
}

/*
 * Every method returns a raw Observable and takes a userId, so each call is scoped to one user.
 */
package com.telmezo.data.sync;

import com.telmezo.data.api.ApiToken;

import io.reactivex.Observable;

/**
 * The storage side of a synced collection, as AbstractApplyRemoteJob drives it: read the stored
 * revision, fetch the changes since it, apply each change to the database, save the new revision.
 */
public interface SyncableRepository<T extends SyncableModel> {

    /** Emits the stored revision (0 when none). */
    Observable getRevision(int userId);

    /**
     * The revision is a long, the same type getChanges takes.
     */
    Observable saveRevision(int userId, long revision);

    /** Emits a SyncResult of the changes since the revision. */
    Observable getChanges(int userId, long revision, ApiToken token);

    Observable getFromDatabase(int userId, int modelId);

    /**
     * T extends SyncableModel, so implementations can read the model's id and deletedAt.
     */
    Observable insertIntoDatabase(int userId, T model);

    Observable updateIntoDatabase(int userId, T model);

    /** Emits true when a row was deleted. */
    Observable deleteFromDatabase(int userId, int modelId);

    Observable truncate(int userId);
}

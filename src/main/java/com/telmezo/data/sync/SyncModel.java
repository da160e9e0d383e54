/*
 * Carries one entry of a synced collection as a mutable holder with chained setters. Only the
 * model id is fixed, while the model, createdAt and deletedAt are filled in afterwards, and
 * equality and hashing ignore the model itself.
 */
package com.telmezo.data.sync;

import com.telmezo.data.util.ObjectUtil;

import java.io.Serializable;

/**
 * One synced entry of a user collection: the id of the model, the model itself (when known) and
 * when it was added or deleted.
 */
public class SyncModel<T> implements SyncableModel, Serializable {
    private final int _modelId;
    private T _model;
    private String _createdAt;
    private String _deletedAt;

    public SyncModel(int modelId) {
        _modelId = modelId;
    }

    /**
     * Satisfies SyncableModel with the model id, so getId and getModelId always agree.
     */
    @Override
    public int getId() {
        return _modelId;
    }

    public int getModelId() {
        return _modelId;
    }

    public T getModel() {
        return _model;
    }

    /**
     * Returns this so setters chain, e.g. new SyncModel<>(5).setModel(m).setCreatedAt(a).
     */
    public SyncModel<T> setModel(T model) {
        _model = model;
        return this;
    }

    public String getCreatedAt() {
        return _createdAt;
    }

    public SyncModel<T> setCreatedAt(String createdAt) {
        _createdAt = createdAt;
        return this;
    }

    @Override
    public String getDeletedAt() {
        return _deletedAt;
    }

    public SyncModel<T> setDeletedAt(String deletedAt) {
        _deletedAt = deletedAt;
        return this;
    }

    /**
     * Two entries are equal when id, createdAt and deletedAt match, with null matching null. The
     * model is not compared, and neither is the generic type.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SyncModel)) {
            return false;
        }
        SyncModel other = (SyncModel) o;
        return _modelId == other._modelId && ObjectUtil.safeEquals(_createdAt, other._createdAt) && ObjectUtil.safeEquals(_deletedAt, other._deletedAt);
    }

    /**
     * Uses only the id, which equal entries always share, so the hash contract holds.
     */
    @Override
    public int hashCode() {
        return _modelId;
    }

    @Override
    public String toString() {
        return "{ SyncModel id: " + _modelId + " created_at: " + _createdAt + " deleted_at: " + _deletedAt + " }";
    }
}

/*
 * Holds the sync record of a followed show: the show id, an optional full Show, creation and
 * deletion times kept as strings, and the notification flag. The show id doubles as the sync id
 * through getId. Setters return the record for chaining.
 */
package com.telmezo.data.models;

import com.telmezo.data.sync.SyncableModel;

import java.io.Serializable;

/**
 * A show the user follows, as synced: when it was followed or unfollowed and whether new episode
 * notifications are on.
 */
public class FavoriteShow implements SyncableModel, Serializable {
    private final int _showId;
    /**
     * Null until setShow is called; only the id is required.
     */
    private Show _show;
    private String _createdAt;
    private String _deletedAt;
    /**
     * Notifications stay on unless they are turned off.
     */
    private boolean _notificationsEnabled = true;

    public FavoriteShow(int showId) {
        _showId = showId;
    }

    @Override
    public int getId() {
        return _showId;
    }

    public Show getShow() {
        return _show;
    }

    public FavoriteShow setShow(Show show) {
        _show = show;
        return this;
    }

    public String getCreatedAt() {
        return _createdAt;
    }

    public FavoriteShow setCreatedAt(String createdAt) {
        _createdAt = createdAt;
        return this;
    }

    @Override
    public String getDeletedAt() {
        return _deletedAt;
    }

    public FavoriteShow setDeletedAt(String deletedAt) {
        _deletedAt = deletedAt;
        return this;
    }

    public boolean isNotificationsEnabled() {
        return _notificationsEnabled;
    }

    public FavoriteShow setNotificationsEnabled(boolean enabled) {
        _notificationsEnabled = enabled;
        return this;
    }

    @Override
    public String toString() {
        // The text leaves out the show and the notification flag.
        return "{ FavoriteShow show_id: " + _showId + " created_at: " + _createdAt + " deleted_at: " + _deletedAt + " }";
    }
}

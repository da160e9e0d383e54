/*
 * Gives the sync code an id and an optional deletion time for every model.
 */
package com.telmezo.data.sync

/**
 * A model the sync jobs apply: identified by an id, deleted when deletedAt is set.
 */
interface SyncableModel {
    val id: Int
    val deletedAt: String?
}

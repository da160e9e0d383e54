/*
 * Checks the schema that RadioDatabaseManager builds in Robolectric's SQLite. A new database must
 * be at version 43, hold every listed table and report each one as changed. A version 42 database
 * with one table dropped and one row added must reopen at 43 with its tables back. It must report
 * the recreated tables as changed and keep shows_sorting with its row.
 */
package com.telmezo.data.database

import com.telmezo.data.bus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The database opens with every registered table, and upgrades an older one as each table says. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RadioDatabaseManagerTest {

    private val tables = listOf(
        "revisions", "queued_jobs", "notifications", "push_notifications", "episodes", "episodes_likes",
        "episodes_bookmarks", "episodes_plays", "episodes_autodownloads", "episodes_offlines", "episodes_releases",
        "shows", "shows_favorites", "shows_sorting", "shows_supported", "shows_owned", "search_suggestions",
        "playback_queue", "audio_library_assets", "channels", "channel_episodes"
    )

    /**
     * Table names come from sqlite_master; generateSequence stops at the first null, which comes
     * once moveToNext returns false after the last row.
     */
    private fun existing(db: RadioDatabaseManager): Set<String> =
        db.readableDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
        }

    @Test
    fun aNewDatabaseHasEveryTable() {
        val db = RadioDatabaseManager(RuntimeEnvironment.getApplication(), EventBus())
        assertEquals(43, db.readableDatabase.version)
        assertTrue(existing(db).containsAll(tables))
        assertTrue(tables.all { db.hasChanged(it) })
    }

    @Test
    fun anOlderDatabaseIsUpgraded() {
        val context = RuntimeEnvironment.getApplication()
        // The third argument opens the database at version 42, so the next open at the default
        // runs the upgrade to 43.
        val old = RadioDatabaseManager(context, EventBus(), 42)
        old.writableDatabase.execSQL("DROP TABLE episodes_bookmarks")
        old.writableDatabase.execSQL("INSERT INTO shows_sorting (user_id, show_id, episodes_sorting) VALUES (1, 2, 'oldest')")
        // Closed so that the next manager reopens the same file and upgrades it.
        old.close()

        val db = RadioDatabaseManager(context, EventBus())
        assertEquals(43, db.readableDatabase.version)
        assertTrue(existing(db).containsAll(tables))
        // Tables recreated by the upgrade are reported as changed (their data must be synced again)
        assertTrue(db.hasChanged("episodes_bookmarks"))
        assertTrue(db.hasChanged("audio_library_assets"))
        // shows_sorting survives the upgrade, so it is not reported as changed and its single row
        // is still there.
        assertFalse(db.hasChanged("shows_sorting"))
        db.readableDatabase.rawQuery("SELECT COUNT(*) FROM shows_sorting", null).use { c ->
            c.moveToFirst()
            assertEquals(1, c.getInt(0))
        }
    }
}

/*
 * Maps AudioLibraryAsset models to and from the audio_library_assets SQLite table, keyed by
 * asset_id, using the _db handle supplied by the DatabaseTable base. Category and download status
 * are stored as enum names and parsed back with valueOf, and last_used_at is the only column the
 * code reads and writes as nullable. The two read methods log and swallow errors, while insert,
 * update and delete let exceptions propagate and close their compiled statement in finally. Each
 * call opens its own cursor or statement, so methods share no state beyond the database.
 */
package com.telmezo.data.database.tables

import android.database.Cursor
import android.database.sqlite.SQLiteStatement
import android.database.sqlite.SQLiteDatabase

import com.telmezo.data.models.AudioLibraryAsset
import com.telmezo.data.models.AudioLibraryAsset.AudioLibraryAssetCategory
import com.telmezo.data.models.AudioLibraryAsset.DownloadStatus

import org.slf4j.Logger
import org.slf4j.LoggerFactory

public class AudioLibraryAssets public constructor(db: SQLiteDatabase) : DatabaseTable(db,
    "audio_library_assets") {
  private val logger: Logger = LoggerFactory.getLogger(AudioLibraryAssets::class.java)

  /**
   * Enums are stored as TEXT names and duration as INTEGER, matching the bind and get calls used
   * by the methods below.
   */
  public override fun create() {
    this._db.execSQL(
        "CREATE TABLE audio_library_assets (asset_id TEXT PRIMARY KEY, name TEXT NOT NULL, category TEXT NOT NULL, duration INTEGER NOT NULL, download_status TEXT NOT NULL, last_used_at TEXT)")
  }

  /**
   * Any database older than version 43 loses its existing asset rows here, because the table is
   * dropped and rebuilt from create(); the method returns true only when it rebuilt the table.
   */
  public override fun upgrade(oldVersion: Int, newVersion: Int): Boolean {
    if (oldVersion < 43) {
      this._db.execSQL("DROP TABLE IF EXISTS audio_library_assets")
      this.create()
      return true
    }
    return false
  }

  /**
   * Returns every row ordered by name. If a row fails to parse, for example an unknown category
   * string making valueOf throw, the error is logged and the rows read before it are still
   * returned.
   */
  public fun getAudioLibraryAssets(): List<AudioLibraryAsset> {
    val items: MutableList<AudioLibraryAsset> = ArrayList<AudioLibraryAsset>()
    var cursor: Cursor? = null
    try {
      cursor = this._db.rawQuery(
          "SELECT * FROM audio_library_assets ORDER BY name ASC",
          arrayOf<String>()
      )
      while (cursor.moveToNext()) {
        val assetIdIdx: Int = cursor.getColumnIndex("asset_id")
        val assetId: String = cursor.getString(assetIdIdx)
        val nameIdx: Int = cursor.getColumnIndex("name")
        val name: String = cursor.getString(nameIdx)
        val categoryNameIdx: Int = cursor.getColumnIndex("category")
        val categoryName: String = cursor.getString(categoryNameIdx)
        val category: AudioLibraryAssetCategory = AudioLibraryAssetCategory.valueOf(categoryName)
        val durationIdx: Int = cursor.getColumnIndex("duration")
        val duration: Long = cursor.getLong(durationIdx)
        val downloadStatusNameIdx: Int = cursor.getColumnIndex("download_status")
        val downloadStatusName: String = cursor.getString(downloadStatusNameIdx)
        val downloadStatus: DownloadStatus = DownloadStatus.valueOf(downloadStatusName)
        val lastUsedAtIdx: Int = cursor.getColumnIndex("last_used_at")
        // last_used_at is tested with isNull so that a NULL column maps explicitly to a null
        // field.
        val item: AudioLibraryAsset = AudioLibraryAsset(
          id = assetId,
          name = name,
          category = category,
          duration = duration,
          downloadStatus = downloadStatus,
          lastUsedAt = if (cursor.isNull(lastUsedAtIdx)) null else cursor.getString(lastUsedAtIdx),
        )
        items.add(item)
      }
    }
    catch (e: Throwable) {
      this.logger.error("Error while fetching audio assets: ${e.message}")
    }
    finally {
      cursor?.close()
    }
    return items
  }

  public fun getAudioLibraryAsset(assetId: String): AudioLibraryAsset? {
    var cursor: Cursor? = null
    try {
      cursor = this._db.rawQuery("SELECT * FROM audio_library_assets WHERE asset_id = ?",
          arrayOf<String>(assetId))
      // An unmatched id returns null before moveToNext; because asset_id is the primary key, at
      // most one row can match, so only the first row is read.
      if (cursor.getCount() == 0) {
        return null
      }
      cursor.moveToNext()
      val assetIdIdx: Int = cursor.getColumnIndex("asset_id")
      val id: String = cursor.getString(assetIdIdx)
      val nameIdx: Int = cursor.getColumnIndex("name")
      val name: String = cursor.getString(nameIdx)
      val categoryNameIdx: Int = cursor.getColumnIndex("category")
      val categoryName: String = cursor.getString(categoryNameIdx)
      val category: AudioLibraryAssetCategory = AudioLibraryAssetCategory.valueOf(categoryName)
      val durationIdx: Int = cursor.getColumnIndex("duration")
      val duration: Long = cursor.getLong(durationIdx)
      val downloadStatusNameIdx: Int = cursor.getColumnIndex("download_status")
      val downloadStatusName: String = cursor.getString(downloadStatusNameIdx)
      val downloadStatus: DownloadStatus = DownloadStatus.valueOf(downloadStatusName)
      val lastUsedAtIdx: Int = cursor.getColumnIndex("last_used_at")
      return AudioLibraryAsset(
        id = id,
        name = name,
        category = category,
        duration = duration,
        downloadStatus = downloadStatus,
        lastUsedAt = if (cursor.isNull(lastUsedAtIdx)) null else cursor.getString(lastUsedAtIdx),
      )
    }
    catch (e: Throwable) {
      // Any read or parse failure yields null, the same result as a missing asset.
      this.logger.error("Error while fetching audio asset: ${e.message}")
      return null
    }
    finally {
      cursor?.close()
    }
  }

  public fun insert(item: AudioLibraryAsset): Boolean {
    var stmt: SQLiteStatement? = null
    try {
      val assetIdIndex: Int = 1
      val nameIndex: Int = 2
      val categoryIndex: Int = 3
      val durationIndex: Int = 4
      val downloadStatusIndex: Int = 5
      val lastUsedAtIndex: Int = 6
      // INSERT OR REPLACE makes this an upsert: an existing row with the same asset_id is replaced
      // wholesale. executeInsert returns the new rowid, or -1 on failure, so the result is true on
      // success.
      stmt = this._db.compileStatement("INSERT OR REPLACE INTO audio_library_assets (asset_id, name, category, duration, download_status, last_used_at) VALUES (?, ?, ?, ?, ?, ?)")
      stmt.clearBindings()
      stmt.bindString(assetIdIndex, item.id)
      stmt.bindString(nameIndex, item.name)
      stmt.bindString(categoryIndex, item.category.name)
      stmt.bindLong(durationIndex, item.duration)
      stmt.bindString(downloadStatusIndex, item.downloadStatus.name)
      // A null lastUsedAt is bound as SQL NULL, which the read methods turn back into null.
      if (item.lastUsedAt != null) {
        stmt.bindString(lastUsedAtIndex, item.lastUsedAt!!)
      }
      else {
        stmt.bindNull(lastUsedAtIndex)
      }
      return stmt.executeInsert() > 0L
    }
    finally {
      stmt?.close()
    }
  }

  public fun update(item: AudioLibraryAsset): Boolean {
    var stmt: SQLiteStatement? = null
    try {
      val nameIndex: Int = 1
      val categoryIndex: Int = 2
      val durationIndex: Int = 3
      val downloadStatusIndex: Int = 4
      val lastUsedAtIndex: Int = 5
      // The asset id is bound last because its placeholder is the sixth one, in the WHERE clause.
      val assetIdIndex: Int = 6
      stmt = this._db.compileStatement("UPDATE audio_library_assets SET name = ?, category = ?, duration = ?, download_status = ?, last_used_at = ? WHERE asset_id = ?")
      stmt.clearBindings()
      stmt.bindString(nameIndex, item.name)
      stmt.bindString(categoryIndex, item.category.name)
      stmt.bindLong(durationIndex, item.duration)
      stmt.bindString(downloadStatusIndex, item.downloadStatus.name)
      if (item.lastUsedAt != null) {
        stmt.bindString(lastUsedAtIndex, item.lastUsedAt!!)
      }
      else {
        stmt.bindNull(lastUsedAtIndex)
      }
      stmt.bindString(assetIdIndex, item.id)
      // False when no row has that id; unlike insert, update never creates a row.
      return stmt.executeUpdateDelete() > 0
    }
    finally {
      stmt?.close()
    }
  }

  public fun delete(assetId: String): Boolean {
    var stmt: SQLiteStatement? = null
    try {
      val assetIdIndex: Int = 1
      stmt = this._db.compileStatement("DELETE FROM audio_library_assets WHERE asset_id = ?")
      stmt.clearBindings()
      stmt.bindString(assetIdIndex, assetId)
      // True only if a row with that id existed and was removed.
      return stmt.executeUpdateDelete() > 0
    }
    finally {
      stmt?.close()
    }
  }

  /**
   * Removes all rows but keeps the table; the affected-row count is ignored.
   */
  public fun truncate() {
    var stmt: SQLiteStatement? = null
    try {
      stmt = this._db.compileStatement("DELETE FROM audio_library_assets")
      stmt.executeUpdateDelete()
    }
    finally {
      stmt?.close()
    }
  }

  public companion object
}

/*
 * Keeps one revision number per table name and user in a SQLite table, so getRevision returns the
 * last value stored by saveRevision.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Revisions extends DatabaseTable
{
  private static final Logger LOGGER = LoggerFactory.getLogger(Revisions.class);

  public Revisions(SQLiteDatabase db)
  {
    super(db, "revisions");
  }

  /**
   * Create tables
   */
  @Override
  public void create()
  {
    LOGGER.info("Creating database table revisions");
    _db.execSQL("CREATE TABLE revisions ("
                      + "table_name TEXT NOT NULL, "
                      + "user_id INTEGER NOT NULL, "
                      + "revision INTEGER NOT NULL, "
                      + "PRIMARY KEY (table_name, user_id)"
                      + ")"
    );
  }

  @Override
  public boolean upgrade(int oldVersion, int newVersion)
  {
    // Databases older than version 7 have the table dropped and rebuilt, discarding every stored
    // revision.
    if(oldVersion < 7) {
      _db.execSQL("DROP TABLE IF EXISTS revisions");
      this.create();
      return true;
    }

    return false;
  }

  /**
   * Returns 0 both when no row exists for the pair and when the query fails.
   */
  public long getRevision(String table, int userId)
  {
    Cursor c = null;

    try {
      c = _db.rawQuery("SELECT revision FROM revisions WHERE table_name = ? AND user_id = ?", new String[] { table, "" + userId });

      if(c.getCount() == 0) {
        return 0;
      }

      c.moveToFirst();
      return c.getLong(c.getColumnIndex("revision"));
    } catch(Exception e) {
      LOGGER.error("Error while fetching revision shows, message: " + e.getMessage());
    } finally {
      if(c != null) {
        c.close();
      }
    }

    return 0;
  }

  /**
   * Save revision for the specified user
   * @param table
   * @param userId
   * @param revision
   */
  public void saveRevision(String table, int userId, long revision)
  {
    // INSERT OR REPLACE overwrites any row with the same (table_name, user_id) key, so each pair
    // keeps only its latest revision. Errors are not caught here.
    _db.execSQL(
      "INSERT OR REPLACE INTO revisions (revision, table_name, user_id) VALUES (?,?,?)",
      new Object[] { revision, table, userId }
    );
  }
}

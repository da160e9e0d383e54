/*
 * Caches shows as JSON text in a SQLite table keyed by show id, and reads them back merged with
 * one user's state from four related tables: favorites, episode sorting overrides, support and
 * ownership. insert and update encode a Show with ShowJsonParser before binding it. The query
 * methods join each show to those tables for the given user, select the columns listed by
 * getExportedColumns, and turn each row into a Show with ShowCursorParser. trim deletes shows that
 * no related table still refers to. Each query closes its cursor in finally, and all of them
 * except getShows catch errors raised by the query itself.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.ShowCursorParser;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.ShowJsonParser;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.ListUtil;
import com.telmezo.data.util.SqlUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows table manager
 */
public class Shows extends DatabaseTable
{
  private static final Logger LOGGER = LoggerFactory.getLogger(Shows.class);

  public Shows(SQLiteDatabase db)
  {
    super(db, "shows");
  }

  /**
   * Create tables
   */
  @Override
  public void create()
  {
    // The show column holds the encoded JSON. image_url sits in its own nullable column.
    _db.execSQL("CREATE TABLE shows ("
            + "show_id INTEGER NOT NULL, "
            + "image_url TEXT, "
            + "show TEXT NOT NULL, "
            + "PRIMARY KEY (show_id)"
            + ")"
    );
  }

  @Override
  public boolean upgrade(int oldVersion, int newVersion)
  {
    // Databases older than version 29 have the table dropped and rebuilt, discarding every cached
    // show.
    if(oldVersion < 29) {
      _db.execSQL("DROP TABLE IF EXISTS shows");
      this.create();
      return true;
    }

    return false;
  }

  /**
   * Insert a show
   *
   * @param show
   * @return boolean true if insert is successfull, false on fail
   */
  public boolean insert(Show show)
  {
    SQLiteStatement statement = null;

    try {
      // A null encoding makes insert return false before any statement is compiled. A
      // JSONException is logged and also gives false.
      final JSONObject record = ShowJsonParser.ENCODER.encode(show);
      if(record == null) {
        return false;
      }

      // OR IGNORE leaves an existing row with the same show id unchanged. executeInsert then
      // returns -1, so insert reports false and the row can only be refreshed through update.
      statement = _db.compileStatement("INSERT OR IGNORE INTO shows (show_id, image_url, show) VALUES (?, ?, ?)");

      statement.clearBindings();
      statement.bindLong(1, show.getShowId());
      if(show.getImageOriginalUrl() != null) {
        statement.bindString(2, show.getImageOriginalUrl());
      } else {
        statement.bindNull(2);
      }
      statement.bindString(3, record.toString());

      return statement.executeInsert() > 0;
    } catch (JSONException e) {
      LOGGER.error("Unable to encode show " + show.getShowId() + ", message: " + e.getMessage());
    } finally {
      if(statement != null) {
        statement.close();
      }
    }

    return false;
  }

  /**
   * Update a show (if exist)
   */
  public boolean update(Show show)
  {
    SQLiteStatement statement = null;

    try {
      final JSONObject record = ShowJsonParser.ENCODER.encode(show);
      if(record == null) {
        return false;
      }

      // Only an existing row is changed. The method returns false when no row has this show id,
      // and nothing is inserted.
      statement = _db.compileStatement("UPDATE shows SET image_url = ?, show = ? WHERE show_id = ?");

      statement.clearBindings();
      if(show.getImageOriginalUrl() != null) {
        statement.bindString(1, show.getImageOriginalUrl());
      } else {
        statement.bindNull(1);
      }
      statement.bindString(2, record.toString());
      statement.bindLong(3, show.getShowId());

      return statement.executeUpdateDelete() > 0;
    } catch (JSONException e) {
      LOGGER.error("Unable to encode show " + show.getShowId() + ", message: " + e.getMessage());
    } finally {
      if(statement != null) {
        statement.close();
      }
    }

    return false;
  }

  /**
   * Trim table, by removing all shows, which are not related to favorites, sorting, supported or owned
   */
  public void trim()
  {
    LOGGER.debug("Trim table");

    SQLiteStatement statement = null;

    try {
      // A show is deleted only when no favorite, sorting override, support or ownership row gives
      // it a non-null value. The joins ignore user_id, so such a row for any user keeps the show.
      statement = _db.compileStatement(
      "DELETE FROM shows WHERE show_id IN (" +
        "SELECT DISTINCT(s.show_id) FROM shows s " +
        "LEFT JOIN shows_favorites sf ON sf.show_id = s.show_id " +
        "LEFT JOIN shows_sorting ss ON ss.show_id = s.show_id " +
        "LEFT JOIN shows_supported su ON su.show_id = s.show_id " +
        "LEFT JOIN shows_owned so ON s.show_id = so.show_id " +
        "WHERE sf.favorited_at IS NULL AND ss.episodes_sorting IS NULL AND su.supported_at IS NULL AND so.owned_at IS NULL)"
      );

      statement.executeUpdateDelete();
    } finally {
      if(statement != null) {
        statement.close();
      }
    }
  }

  /**
   * Defaults to the newest favorites first.
   */
  public List getFavoriteShows(int userId, int limit)
  {
    return getFavoriteShows(userId, limit, ListUtil.SortOrder.DESCENDING);
  }

  public List getFavoriteShows(int userId, int limit, ListUtil.SortOrder sortOrder)
  {
    // Any order other than ASCENDING, including null, sorts descending.
    final String sortingDirection = sortOrder == ListUtil.SortOrder.ASCENDING ? "ASC" : "DESC";

    List shows = new ArrayList<Show>();
    Cursor cursor = null;

    try {
      // The inner join on shows_favorites keeps only the user's favorites. The left joins add that
      // user's sorting, support and ownership data, or NULL. The first four placeholders take the
      // user id and the fifth the limit. Ties on favorited_at fall back to show id, which keeps
      // the order stable.
      cursor = _db.rawQuery(
        "SELECT " + getExportedColumns() + " FROM shows s " +
        "INNER JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
        "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
        "LEFT JOIN shows_supported su ON su.user_id = ? AND s.show_id = su.show_id " +
        "LEFT JOIN shows_owned so ON so.user_id = ? AND s.show_id = so.show_id " +
        "ORDER BY favorited_at " + sortingDirection + ", s.show_id ASC " +
        "LIMIT ?",
        new String[] { ""+userId, ""+userId, ""+userId, ""+userId, ""+limit }
      );
      while(cursor.moveToNext()) {
        // A row that fails to parse is logged and skipped, so the list can hold fewer rows than
        // limit.
        try {
          shows.add(ShowCursorParser.PARSER.parse(cursor));
        } catch (Exception e) {
          LOGGER.error("Error while fetching shows, message: " + e.getMessage());
        }
      }
    } catch(Throwable e) {
      // A failure in the query itself is printed, and the shows parsed so far are returned. The
      // result is never null.
      e.printStackTrace();
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }

    return shows;
  }

  public List getFavoriteShowsByDate(int userId, String fromDate, int limit)
  {
    // Defaults to descending, that is, favorites older than fromDate.
    return getFavoriteShowsByDate(userId, fromDate, limit, ListUtil.SortOrder.DESCENDING);
  }

  public List getFavoriteShowsByDate(int userId, String fromDate, int limit, ListUtil.SortOrder sortOrder)
  {
    // Unlike getFavoriteShows, any order other than DESCENDING, including null, sorts ascending
    // here.
    final String sortingDirection = sortOrder == ListUtil.SortOrder.DESCENDING ? "DESC" : "ASC";
    // The comparison follows the direction, so fromDate works as a paging cursor. Descending
    // returns favorites with favorited_at strictly less than fromDate. Ascending returns those
    // strictly greater. A row equal to fromDate is never repeated.
    final String sortingCondition = sortOrder == ListUtil.SortOrder.DESCENDING ? "<" : ">";

    List shows = new ArrayList<Show>();
    Cursor cursor = null;

    try {
      // fromDate is bound fifth, after the four user ids, and limit comes last.
      cursor = _db.rawQuery(
        "SELECT " + getExportedColumns() + " FROM shows s " +
        "INNER JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
        "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
        "LEFT JOIN shows_supported su ON su.user_id = ? AND s.show_id = su.show_id " +
        "LEFT JOIN shows_owned so ON so.user_id = ? AND s.show_id = so.show_id " +
        "WHERE favorited_at " + sortingCondition +" ? " +
        "ORDER BY favorited_at " + sortingDirection + ", s.show_id ASC " +
        "LIMIT ?",
        new String[] { ""+userId, ""+userId, ""+userId, ""+userId, fromDate, ""+limit }
      );
      while(cursor.moveToNext()) {
        try {
          shows.add(ShowCursorParser.PARSER.parse(cursor));
        } catch (Exception e) {
          LOGGER.error("Error while fetching shows, message: " + e.getMessage());
        }
      }
    } catch(Throwable e) {
      e.printStackTrace();
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }

    return shows;
  }

  public List<Show> getSupportedShows(int userId, int limit)
  {
    List shows = new ArrayList<Show>();
    Cursor cursor = null;

    try {
      // The inner join keeps only shows this user supports, earliest supported first.
      cursor = _db.rawQuery(
        "SELECT " + getExportedColumns() + " FROM shows s " +
        "INNER JOIN shows_supported su ON su.user_id = ? AND s.show_id = su.show_id " +
        "LEFT JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
        "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
        "LEFT JOIN shows_owned so ON so.user_id = ? AND s.show_id = so.show_id " +
        "ORDER BY su.supported_at ASC, s.show_id ASC " +
        "LIMIT ?",
        new String[] { ""+userId, ""+userId, ""+userId, ""+userId, ""+limit}
      );

      while(cursor.moveToNext()) {
        try {
          shows.add(ShowCursorParser.PARSER.parse(cursor));
        } catch (Exception e) {
          LOGGER.error("Error while fetching shows, message: " + e.getMessage());
        }
      }
    } catch(Throwable e) {
      e.printStackTrace();
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }

    return shows;
  }

  public List<Show> getOwnedShows(int userId, int limit)
  {
    List shows = new ArrayList<Show>();
    Cursor cursor = null;

    try {
      // The inner join keeps only shows this user owns, most recently owned first.
      cursor = _db.rawQuery(
        "SELECT " + getExportedColumns() + " FROM shows s " +
        "INNER JOIN shows_owned so ON so.user_id = ? AND s.show_id = so.show_id " +
        "LEFT JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
        "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
        "LEFT JOIN shows_supported su ON su.user_id = ? AND s.show_id = su.show_id " +
        "ORDER BY so.owned_at DESC, s.show_id ASC " +
        "LIMIT ?",
        new String[] { ""+userId, ""+userId, ""+userId, ""+userId, ""+limit}
      );

      while(cursor.moveToNext()) {
        try {
          shows.add(ShowCursorParser.PARSER.parse(cursor));
        } catch (Exception e) {
          LOGGER.error("Error while fetching shows, message: " + e.getMessage());
        }
      }
    } catch(Throwable e) {
      e.printStackTrace();
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }

    return shows;
  }

  /**
   * Get all shows with enabled autodownload
   * @param userId
   * @return
   */
  public List getAutodownloadEnabledShows(int userId)
  {
    List shows = new ArrayList<Show>();
    Cursor cursor = null;

    try {
      // Putting autodownload_enabled = 1 in the join keeps only favorites with autodownload on.
      // There is no LIMIT, so every match is returned, oldest favorite first.
      cursor = _db.rawQuery(
        "SELECT " + getExportedColumns() + " FROM shows s " +
        "INNER JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id AND sf.autodownload_enabled = 1 " +
        "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
        "LEFT JOIN shows_supported su ON su.user_id = ? AND s.show_id = su.show_id " +
        "LEFT JOIN shows_owned so ON so.user_id = ? AND s.show_id = so.show_id " +
        "ORDER BY sf.favorited_at ASC, sf.show_id ASC",
        new String[] { ""+userId, ""+userId, ""+userId, ""+userId }
      );

      while(cursor.moveToNext()) {
        try {
          shows.add(ShowCursorParser.PARSER.parse(cursor));
        } catch (Exception e) {
          LOGGER.error("Error while fetching shows, message: " + e.getMessage());
        }
      }
    } catch(Throwable e) {
      e.printStackTrace();
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }

    return shows;
  }

  /**
   * Get a show
   *
   * @param userId
   * @param showId
   * @return
   */
  public Show getShow(int userId, int showId)
  {
    Cursor c = null;

    try {
      // All joins are LEFT, so a cached show is returned even if the user has no relation to it;
      // its per-user columns are then NULL. The method returns null when no row has this showId or
      // on error.
      c = _db.rawQuery(
        "SELECT " + getExportedColumns() + " FROM shows s " +
        "LEFT JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
        "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
        "LEFT JOIN shows_supported su ON su.user_id = ? AND s.show_id = su.show_id " +
        "LEFT JOIN shows_owned so ON so.user_id = ? AND s.show_id = so.show_id " +
        "WHERE s.show_id = ?",
        new String[] { ""+userId, ""+userId, ""+userId, ""+userId, ""+showId }
      );

      if(c.getCount() == 0) {
        return null;
      }

      c.moveToFirst();
      return ShowCursorParser.PARSER.parse(c);
    } catch(Exception e) {
      LOGGER.error("Error while fetching show: " + showId + " for user: " + userId + ", message: " + e.getMessage());
    } finally {
      if(c != null) {
        c.close();
      }
    }

    return null;
  }

  /**
   * Get a set of show
   *
   * @param userId
   * @param showIds
   * @return
   */
  public List getShows(int userId, int[] showIds)
  {
    List shows = new ArrayList<Show>();
    // An empty id array returns an empty list without running a query or building an IN condition.
    if(showIds.length == 0) {
      return shows;
    }

    Cursor cursor = null;

    try {
      // SqlUtil builds the WHERE ... IN condition and its bound values from the ids.
      // ArrayUtil.merge places the four user ids first so the values line up with the placeholders
      // in query order. Errors from the query itself are not caught here and reach the caller.
      cursor = _db.rawQuery(
        "SELECT " + this.getExportedColumns() + " FROM shows s " +
        "LEFT JOIN shows_favorites sf ON sf.user_id = ? AND s.show_id = sf.show_id " +
        "LEFT JOIN shows_sorting ss ON ss.user_id = ? AND s.show_id = ss.show_id " +
        "LEFT JOIN shows_supported su ON su.user_id = ? AND s.show_id = su.show_id " +
        "LEFT JOIN shows_owned so ON so.user_id = ? AND s.show_id = so.show_id " +
        SqlUtil.generateSqlInCondition("s.show_id", "WHERE", showIds) +
        "ORDER BY s.show_id",
        ArrayUtil.merge(new String[][] { { ""+userId, ""+userId, ""+userId, ""+userId }, SqlUtil.generateSqlInParameters(showIds) })
      );

      while(cursor.moveToNext()) {
        try {
          shows.add(ShowCursorParser.PARSER.parse(cursor));
        } catch (Exception e) {
          LOGGER.error("Error while fetching shows, message: " + e.getMessage());
        }
      }
    } finally {
      if(cursor != null) {
        cursor.close();
      }
    }

    return shows;
  }

  /**
   * Get list of exported columns to fetch from DB for show
   * @return String
   */
  private String getExportedColumns()
  {
    // Every query selects this one column list, so all their rows share the layout
    // ShowCursorParser reads. The AS aliases give the favorites and sorting columns their own
    // names next to s.*.
    return "s.*, " +
           "sf.favorited_at, sf.last_episode_at AS favorited_last_episode_at, sf.last_seen_at AS favorited_last_seen_at, " +
           "sf.autodownload_enabled AS favorited_autodownload_enabled, " +
           "sf.notifications_enabled AS favorited_notifications_enabled, " +
           "ss.episodes_sorting AS override_episodes_sorting, " +
           "su.supported_at, " +
           "so.owned_at";
  }
}

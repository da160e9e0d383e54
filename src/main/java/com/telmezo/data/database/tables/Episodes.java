package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.EpisodeCursorParser;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.ArrayUtil;
import com.telmezo.data.util.FormatUtil;
import com.telmezo.data.util.SqlUtil;
import com.telmezo.data.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data access for the episodes table. Each row keeps the episode as encoded JSON plus a few plain
 * columns. Reads add per-user state by joining the related tables chosen at construction.
 */
public class Episodes extends DatabaseTable {

	private static final Logger LOGGER = LoggerFactory.getLogger(Episodes.class);

	/**
	 * Each flag decides four things together: whether its table is joined, whether its columns are
	 * selected, whether trim() keeps episodes it references, and whether its listing methods are
	 * allowed. Methods that need a disabled table throw IllegalStateException.
	 */
	private final boolean joinEnqueued;
	private final boolean joinPlays;
	private final boolean joinLikes;
	private final boolean joinBookmarks;
	private final boolean joinAutodownloads;
	private final boolean joinOfflines;
	private final boolean joinReleases;

	//
	// Constructors
	//

	public Episodes(SQLiteDatabase writableDb) {
		// The default instance joins every related table.
		this(writableDb, true, true, true, true, true, true, true);
	}

	public Episodes(SQLiteDatabase writableDb, boolean joinEnqueued, boolean joinPlays, boolean joinLikes, boolean joinBookmarks, boolean joinAutodownloads, boolean joinOfflines, boolean joinReleases) {
		super(writableDb, "episodes");

		this.joinEnqueued = joinEnqueued;
		this.joinPlays = joinPlays;
		this.joinLikes = joinLikes;
		this.joinBookmarks = joinBookmarks;
		this.joinAutodownloads = joinAutodownloads;
		this.joinOfflines = joinOfflines;
		this.joinReleases = joinReleases;
	}

	//
	// DatabaseTable implementation
	//

	@Override
	public void create() {
		// image_url sits in its own column, outside the JSON, so preview images can be grouped and
		// filtered in SQL. The episode column holds the output of EpisodeJsonParser.ENCODER.
		_db.execSQL(
			"CREATE TABLE episodes ("
				+ "episode_id INTEGER NOT NULL, "
				+ "show_id INTEGER NOT NULL, "
				+ "image_url TEXT, "
				+ "episode TEXT NOT NULL, "
				+ "PRIMARY KEY (episode_id))"
		);
	}

	@Override
	public boolean upgrade(int oldVersion, int newVersion) {
		// From any version below 28 the table is dropped and rebuilt, so every cached episode is
		// lost. Returning true signals that the table was recreated.
		if (oldVersion < 28) {
			_db.execSQL("DROP TABLE IF EXISTS episodes");
			create();
			return true;
		}

		// Upgrades from version 28 onward leave the schema untouched.
		return false;
	}

	//
	// Database methods
	//

	/**
	 * Get the episode identified by the provided episode id.
	 */
	public Episode getEpisode(int userId, int episodeId) {
		// Returns null both when no row matches and when the query or parsing fails. Callers
		// cannot tell the two apart.
		Cursor cursor = null;

		try {
			// The "?" placeholders are bound by position. Every user-based join adds exactly one
			// userId argument, in the same order as its join. The WHERE arguments are appended
			// after all join arguments. Reordering joins without their arguments binds values to
			// the wrong placeholders.
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				// playback_queue is joined without a user filter, so no argument is added for it.
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				// episodes_offlines is not user-based either, so it adds no argument.
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episode
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ "WHERE e.episode_id = ?",
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ Integer.toString(episodeId) }
			})));

			// Skip if not found
			if (cursor.getCount() == 0) {
				// No row for this id.
				return null;
			}

			// episode_id is the primary key, so at most one row can match.
			cursor.moveToFirst();

			// Parse the episode and return it
			return EpisodeCursorParser.PARSER.parse(cursor);
		} catch (Exception e) {
			LOGGER.error("Error while fetching episode: " + episodeId + " for user: " + userId + ", message: " + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Get a list of episodes identified by the provided episode ids.
	 */
	public List<Episode> getEpisodes(int userId, int[] episodeIds) {
		// Always returns a non-null list, possibly empty.
		List<Episode> episodes = new ArrayList<Episode>();

		// Skip if empty
		if (episodeIds.length == 0) {
			// With no ids there is nothing to match, so the query is skipped entirely.
			return episodes;
		}

		Cursor cursor = null;

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
						+ StringUtil.implode(joins, " ") + " "
						+ SqlUtil.generateSqlInCondition("e.episode_id", "WHERE", episodeIds)
						+ "ORDER BY e.episode_id",
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					SqlUtil.generateSqlInParameters(episodeIds)
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				// A row that fails to parse is logged and skipped, so the result can be shorter
				// than episodeIds. Ids with no stored row are simply absent.
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Rows come back in episode_id order, not in the order of episodeIds. A duplicated id
		// yields one episode. Query errors are not caught here and reach the caller.
		return episodes;
	}

	/**
	 * Insert an episode. Return true on success, false otherwise.
	 */
	public boolean insert(Episode episode) {
		SQLiteStatement stmt = null;

		// Episodes with show_id 0 are never stored and are reported as a failure.
		try {
			// Prevent to save invalid episodes
			if (episode.getShowId() == 0) {
				LOGGER.warn("Invalid show_id for episode: " + episode);
				return false;
			}

			// Encode the episode as JSON
			JSONObject episodeJson = EpisodeJsonParser.ENCODER.encode(episode);

			// A null encoding is treated as a failure rather than storing an empty episode column.
			if (episodeJson == null) {
				LOGGER.warn("Unable to encode episode " + episode + ": output is null");
				return false;
			}

			// Persist
			stmt = _db.compileStatement("INSERT OR IGNORE INTO episodes"
				+ " (episode_id, show_id, image_url, episode)"
				+ " VALUES (?, ?, ?, ?)"
			);
			stmt.clearBindings();
			stmt.bindLong(1, episode.getEpisodeId());
			stmt.bindLong(2, episode.getShowId());

			// image_url is nullable, so a missing URL is stored as SQL NULL.
			if (episode.getImageOriginalUrl() != null) {
				stmt.bindString(3, episode.getImageOriginalUrl());
			} else {
				stmt.bindNull(3);
			}

			stmt.bindString(4, episodeJson.toString());

			// INSERT OR IGNORE leaves an existing row with the same episode_id untouched. In that
			// case no row is inserted and the call returns false. Changing a stored episode goes
			// through update().
			if (stmt.executeInsert() > 0) {
				return true;
			}

			// Query unsuccessful
			return false;
		} catch (JSONException e) {
			LOGGER.error("Unable to encode episode " + episode.getEpisodeId() + ", message: " + e.getMessage());
			return false;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Update an episode. Return true on success, false otherwise.
	 */
	public boolean update(Episode episode) {
		SQLiteStatement stmt = null;

		// Same validation and encoding as insert().
		try {
			// Prevent to save invalid episodes
			if (episode.getShowId() == 0) {
				LOGGER.warn("Invalid show_id for episode: " + episode);
				return false;
			}

			// Encode the episode as JSON
			JSONObject episodeJson = EpisodeJsonParser.ENCODER.encode(episode);

			if (episodeJson == null) {
				LOGGER.warn("Unable to encode episode " + episode + ": output is null");
				return false;
			}

			// Persist
			stmt = _db.compileStatement("UPDATE episodes SET show_id = ?, image_url = ?, episode = ? WHERE episode_id = ?");
			stmt.clearBindings();
			stmt.bindLong(1, episode.getShowId());

			if (episode.getImageOriginalUrl() != null) {
				stmt.bindString(2, episode.getImageOriginalUrl());
			} else {
				stmt.bindNull(2);
			}

			stmt.bindString(3, episodeJson.toString());
			stmt.bindLong(4, episode.getEpisodeId());

			// Zero affected rows means no episode with this id is stored yet, and the call returns
			// false.
			if (stmt.executeUpdateDelete() > 0) {
				return true;
			}

			// Query unsuccessful
			return false;
		} catch (JSONException e) {
			LOGGER.error("Unable to encode episode " + episode.getEpisodeId() + ", message: " + e.getMessage());
			return false;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Trim the episodes not referenced by any of the joined tables: playback_queue, episodes_likes,
	 * episodes_bookmarks, episodes_plays, episodes_autodownloads, episodes_offlines, episodes_releases
	 */
	public void trim() {
		// All joins here omit the user filter. An episode referenced by any user in an enabled
		// table is kept. Tables whose flag is off do not protect their episodes from deletion.
		LOGGER.debug("Trim table");

		SQLiteStatement stmt = null;
		try {
			List<String> joins = new ArrayList<String>();
			List<String> conditions = new ArrayList<String>();

			// The IS NULL checks are combined with AND. An episode is deleted only when no enabled
			// table has a row for it. For example, an episode that is only bookmarked survives
			// because eb.bookmarked_at is not NULL.
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
				conditions.add("pq.position IS NULL");
			}
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", false));
				conditions.add("el.liked_at IS NULL");
			}
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", false));
				conditions.add(" eb.bookmarked_at IS NULL");
			}
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", false));
				conditions.add("ep.played_at IS NULL");
			}
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", false));
				conditions.add("ead.autodownloaded_at IS NULL");
			}
			if (joinOfflines) {
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
				conditions.add("eo.offline_at IS NULL");
			}
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", false));
				conditions.add("er.released_at IS NULL");
			}

			// Prepare the SQL query to trim the table
			stmt = _db.compileStatement("DELETE FROM episodes"
				+ " WHERE episode_id IN (SELECT DISTINCT(e.episode_id) FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ "WHERE " + StringUtil.implode(conditions, " AND ") + ")"
			);

			// The number of deleted rows is not used. Exceptions propagate after the statement is
			// closed.
			stmt.executeUpdateDelete();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Get a list of the liked episodes show preview image
	 */
	public List<String> getLikesPreviewImages(int userId, int limit) {
		return _getPreviewImages("episodes_likes", "liked_at", userId, limit);
	}

	/**
	 * Get a list of the bookmarked episodes show preview image
	 */
	public List<String> getBookmarksPreviewImages(int userId, int limit) {
		return _getPreviewImages("episodes_bookmarks", "bookmarked_at", userId, limit);
	}

	/**
	 * Get a list of the played episodes show preview image
	 */
	public List<String> getPlaysPreviewImages(int userId, int limit) {
		return _getPreviewImages("episodes_plays", "played_at", userId, limit);
	}

	/**
	 * Get a list of the offline episodes show preview image
	 */
	public List<String> getOfflinesPreviewImages(int limit) {
		// episodes_offlines has no per-user filter, so null is passed for userId.
		return _getPreviewImages("episodes_offlines", "offline_at", null, limit);
	}

	/**
	 * Get a list of the released episodes (by subscribed shows) show preview image
	 */
	public List<String> getReleasedPreviewImages(int userId, int limit) {
		return _getPreviewImages("episodes_releases", "released_at", userId, limit);
	}

	/**
	 * Get list of all liked episodes
	 */
	public List<Episode> getLikedEpisodesByDate(int userId, String before, int limit, boolean after) {
		// The INNER join and the liked_at filter below need the likes join, so the call is refused
		// without it.
		if (!joinLikes) {
			throw new IllegalStateException("likes are not supported by this instance of Episodes table");
		}

		// Never returns null. On any failure the list holds whatever was parsed before the error.
		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		// If the from date is not set, default it to the current datetime
		if (before == null) {
			// The bound value is compared with liked_at as text. Stored timestamps must use the
			// same ISO UTC format for the comparison and ordering to be chronological.
			before = FormatUtil.formatISODateTimeUTC(new Date());
		}

		// Paging rules: after=false returns rows strictly older than the cursor, newest first.
		// after=true returns rows strictly newer, oldest first. Rows whose timestamp equals the
		// cursor are excluded in both directions. episode_id breaks ties, in the opposite
		// direction to the timestamp. The cursor and limit are the last two bound arguments, after
		// the join arguments.
		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				// INNER instead of LEFT limits the result to episodes this user has liked.
				joins.add(generateTableJoin("INNER", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ (after
					? "WHERE liked_at > ? ORDER BY liked_at ASC, e.episode_id DESC "
					: "WHERE liked_at < ? ORDER BY liked_at DESC, e.episode_id ASC "
				)
					+ "LIMIT ?",
				// before, limit
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ before, Integer.toString(limit) }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			// Any Throwable, including query errors, is swallowed and results in a partial or
			// empty list.
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of all bookmarked episodes
	 */
	public List<Episode> getBookmarkedEpisodesByDate(int userId, String before, int limit, boolean after) {
		// Same contract as getLikedEpisodesByDate, keyed on bookmarked_at.
		if (!joinBookmarks) {
			throw new IllegalStateException("bookmarks are not supported by this instance of Episodes table");
		}

		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		// If the from date is not set, default it to the current datetime
		if (before == null) {
			before = FormatUtil.formatISODateTimeUTC(new Date());
		}

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				// INNER limits the result to episodes bookmarked by this user.
				joins.add(generateTableJoin("INNER", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ (after
					? "WHERE bookmarked_at > ? ORDER BY bookmarked_at ASC, e.episode_id DESC "
					: "WHERE bookmarked_at < ? ORDER BY bookmarked_at DESC, e.episode_id ASC "
				)
					+ "LIMIT ?",
				// before, limit
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ before, Integer.toString(limit) }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of all played episodes
	 */
	public List<Episode> getPlayedEpisodesByDate(int userId, String before, int limit, boolean after) {
		// Same contract as getLikedEpisodesByDate, keyed on played_at.
		if (!joinPlays) {
			throw new IllegalStateException("plays are not supported by this instance of Episodes table");
		}

		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		// If the from date is not set, default it to the current datetime
		if (before == null) {
			before = FormatUtil.formatISODateTimeUTC(new Date());
		}

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				// INNER limits the result to episodes played by this user.
				joins.add(generateTableJoin("INNER", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ (after
					? "WHERE played_at > ? ORDER BY played_at ASC, e.episode_id DESC "
					: "WHERE played_at < ? ORDER BY played_at DESC, e.episode_id ASC "
				)
					+ "LIMIT ?",
				// before, limit
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ before, Integer.toString(limit) }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of all auto-downloaded episodes for the provided show id
	 */
	public List<Episode> getAutoDownloadedEpisodes(int userId, int showId) {
		// The INNER join and the ordering on ead.published_at need the autodownloads join.
		if (!joinAutodownloads) {
			throw new IllegalStateException("autodownloads are not supported by this instance of Episodes table");
		}

		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				// INNER limits the result to episodes auto-downloaded by this user. show_id is
				// then bound after all join arguments. This listing has no LIMIT, so every
				// matching episode of the show is returned.
				joins.add(generateTableJoin("INNER", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ "WHERE show_id = ? "
					+ "ORDER BY ead.published_at DESC, e.episode_id DESC ",
				// show_id
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ Integer.toString(showId) }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching autodownloaded episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of offlined episodes order by offlined date
	 */
	public List<Episode> getOfflineEpisodesByDate(int userId, String before, int limit, boolean after) {
		// Same contract as getLikedEpisodesByDate, keyed on offline_at. offline rows are not
		// user-specific, so userId only filters the other joins.
		if (!joinOfflines) {
			throw new IllegalStateException("offlines are not supported by this instance of Episodes table");
		}

		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		// If the from date is not set, default it to the current datetime
		if (before == null) {
			before = FormatUtil.formatISODateTimeUTC(new Date());
		}

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				// INNER limits the result to episodes that have an offline row, for any user.
				joins.add(generateTableJoin("INNER", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ (after
					? "WHERE offline_at > ? ORDER BY offline_at ASC, e.episode_id DESC "
					: "WHERE offline_at < ? ORDER BY offline_at DESC, e.episode_id ASC "
				)
					+ "LIMIT ?",
				// before, limit
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ before, Integer.toString(limit) }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of released episodes order by release date
	 */
	public List<Episode> getReleasedEpisodesByDate(int userId, String before, int limit, boolean after) {
		// Same contract as getLikedEpisodesByDate, keyed on released_at.
		if (!joinReleases) {
			throw new IllegalStateException("releases are not supported by this instance of Episodes table");
		}

		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		// If the from date is not set, default it to the current datetime
		if (before == null) {
			before = FormatUtil.formatISODateTimeUTC(new Date());
		}

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				joins.add(generateTableJoin("LEFT", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				// INNER limits the result to episodes released to this user.
				joins.add(generateTableJoin("INNER", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ (after
					? "WHERE released_at > ? ORDER BY released_at ASC, e.episode_id DESC "
					: "WHERE released_at < ? ORDER BY released_at DESC, e.episode_id ASC "
				)
					+ "LIMIT ?",
				// before, limit
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ before, Integer.toString(limit) }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of episodes of a show that are available offline (downloaded or download in progress)
	 */
	public List<Episode> getOfflineEpisodesByShow(int userId, int showId) {
		// Returns every offline episode of the show, newest offline_at first, with no limit.
		if (!joinOfflines) {
			throw new IllegalStateException("offlines are not supported by this instance of Episodes table");
		}

		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				// INNER keeps only episodes with an offline row.
				joins.add(generateTableJoin("INNER", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ "WHERE show_id = ? "
					+ "ORDER BY eo.offline_at DESC, e.episode_id DESC ",
				// show_id
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ Integer.toString(showId) }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching offline episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of episodes available offline (downloaded or download in progress) based on the provided status
	 */
	public List<Episode> getOfflineEpisodesByOfflineStatus(int userId, Episode.OfflineStatus status) {
		// The status is matched by its enum name(). offline_status must be stored as that same
		// name for rows to match.
		if (!joinOfflines) {
			throw new IllegalStateException("offlines are not supported by this instance of Episodes table");
		}

		List<Episode> episodes = new ArrayList<Episode>();
		Cursor cursor = null;

		try {
			List<String> joins = new ArrayList<String>();
			List<String> joinsArguments = new ArrayList<String>();

			// Join playback_queue (to get the enqueued position)
			if (joinEnqueued) {
				joins.add(generateTableJoin("LEFT", "playback_queue", "pq", false));
			}

			// Join episodes_likes (to get whether the episode is liked and the like timestamp)
			if (joinLikes) {
				joins.add(generateTableJoin("LEFT", "episodes_likes", "el", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_bookmarks (to get whether the episode is bookmarks and the bookmark timestamp)
			if (joinBookmarks) {
				joins.add(generateTableJoin("LEFT", "episodes_bookmarks", "eb", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_plays (to get whether the episode has been played by the user and the play timestamp, progress and completed_at timestamp)
			if (joinPlays) {
				joins.add(generateTableJoin("LEFT", "episodes_plays", "ep", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_autodownloads (to get whether the episode has been auto-downloaded by the user and the autodownload timestamp)
			if (joinAutodownloads) {
				joins.add(generateTableJoin("LEFT", "episodes_autodownloads", "ead", true));
				joinsArguments.add("" + userId);
			}

			// Join episodes_offlines (to get whether the episode offline status and the offline timestamp)
			if (joinOfflines) {
				// INNER keeps only episodes with an offline row, so the status filter never sees
				// NULLs from a missing row.
				joins.add(generateTableJoin("INNER", "episodes_offlines", "eo", false));
			}

			// Join episodes_releases (to get the release timestamp)
			if (joinReleases) {
				joins.add(generateTableJoin("LEFT", "episodes_releases", "er", true));
				joinsArguments.add("" + userId);
			}

			// Fetch the episodes
			cursor = _db.rawQuery("SELECT " + getExportedColumns() + " FROM episodes e "
					+ StringUtil.implode(joins, " ") + " "
					+ "WHERE eo.offline_status = ? "
					+ "ORDER BY eo.offline_at DESC, e.episode_id DESC ",
				// offline_status
				ArrayUtil.merge((new String[][]{
					joinsArguments.toArray(new String[joinsArguments.size()]),
					{ status.name() }
			})));

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					episodes.add(episode);
				} catch (Exception e) {
					LOGGER.error("Error while fetching offline episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return episodes;
	}

	/**
	 * Get list of shows most played by the user
	 */
	public List<Show> getMostPlayedShows(int userId, int limit) {
		// Only the plays flag is checked. The query below joins episodes_plays itself and ignores
		// the other flags.
		if (!joinPlays) {
			throw new IllegalStateException("plays are not supported by this instance of Episodes table");
		}

		List<Show> mostPlayedShows = new ArrayList<Show>();
		Cursor cursor = null;

		// Shows are grouped by show_id and ranked by this user's number of played episodes; for
		// example, 3 played episodes of one show rank above 2 of another. Only show_id and the
		// episode JSON are selected, and one row per show supplies the JSON. The bound arguments
		// are userId for the join and then limit.
		try {
			// Fetch the episodes
			cursor = _db.rawQuery("SELECT e.show_id, e.episode FROM episodes e "
					+ generateTableJoin("INNER", "episodes_plays", "ep", true) + " "
					+ "GROUP BY e.show_id "
					+ "ORDER BY count(e.show_id) DESC, ep.played_at DESC "
					+ "LIMIT ?",
				// user_id, limit
				new String[] { Integer.toString(userId), Integer.toString(limit) });

			// Fetch and parse all episodes
			while (cursor.moveToNext()) {
				try {
					Episode episode = EpisodeCursorParser.PARSER.parse(cursor);
					// Only the show of the parsed episode is kept. A row that fails to parse drops
					// that show from the list.
					mostPlayedShows.add(episode.getShow());
				} catch (Exception e) {
					LOGGER.error("Error while fetching episodes, message: " + e.getMessage());
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return mostPlayedShows;
	}

	//
	// Private methods
	//

	private List<String> _getPreviewImages(String tableName, String column, Integer userId, int limit) {
		// Returns distinct image URLs, ordered by the most recent timestamp in the given column,
		// up to limit. Episodes without an image are excluded.
		List<String> images = new ArrayList<String>();
		Cursor cursor = null;

		// tableName and column are concatenated into the SQL rather than bound. Only the fixed
		// names passed by the public wrappers reach this method. The user filter is added to the
		// ON clause only when userId is given, and then it is bound before limit.
		try {
			// Fetch the images list
			cursor = _db.rawQuery("SELECT e.image_url, MAX(t." + column + ") FROM episodes e"
					+ " INNER JOIN " + tableName + " t ON e.episode_id = t.episode_id "
					+ (userId != null ? "AND t.user_id = ? " : " ")
					+ "WHERE e.image_url IS NOT NULL GROUP BY e.image_url ORDER BY MAX(t." + column + ") DESC LIMIT ?",
				userId != null
					? new String[]{ Integer.toString(userId), Integer.toString(limit) }
					: new String[]{ Integer.toString(limit) });

			// Fetch all images
			while (cursor.moveToNext()) {
				try {
					// The column is read by name because the MAX(...) column that follows it has a
					// generated name.
					images.add(cursor.getString(cursor.getColumnIndex("image_url")));
				} catch (Exception e) {
					LOGGER.error("Error while fetching episode preview images, message: " + e.getMessage());
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return images;
	}

	private String getExportedColumns() {
		// Selected columns must stay in step with the joins. An alias is referenced only when its
		// flag adds the join, so toggling one without the other breaks the query. The AS aliases
		// set the column names the parser receives for the play progress and completion time.
		return "e.*"
			+ (joinEnqueued ? ", pq.position" : "")

			+ (joinLikes ? ", el.liked_at" : "")
			+ (joinBookmarks ? ", eb.bookmarked_at" : "")

			+ (joinPlays
			? ", ep.played_at"
			+ ", ep.progress AS played_progress"
			+ ", ep.completed_at AS played_completed_at" : "")

			+ (joinAutodownloads ? ", ead.autodownloaded_at" : "")
			+ (joinOfflines ? ", eo.offline_at, eo.offline_status, eo.offline_filepath" : "")
			+ (joinReleases ? ", er.released_at" : "");
	}

	private String generateTableJoin(String type, String tableName, String alias, boolean userBased) {
		// The user filter is appended to the join condition itself, so with a LEFT join an episode
		// still appears when this user has no row; its joined columns are then NULL. Each true
		// userBased adds one "?" that the caller must bind.
		return SqlUtil.generateSqlJoinCondition(type, tableName, alias, "episode_id", "e")
			+ (userBased ? " AND " + alias + ".user_id = ?" : "");
	}
}

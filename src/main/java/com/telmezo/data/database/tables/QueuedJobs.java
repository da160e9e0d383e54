/*
 * Stores jobs waiting in named queues in a SQLite table keyed by queue name, job name and job key,
 * and reads them back as QueuedJob objects. insert turns a job into a row, encoding its API token
 * with ApiTokenJsonParser and its payload as text. getNextJob and getJob rebuild jobs through
 * QueuedJobCursorParser, and delete removes the row matching the same three-part key. Every
 * statement or cursor is closed in a finally block.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.telmezo.data.database.parsers.QueuedJobCursorParser;
import com.telmezo.data.parsers.ApiTokenJsonParser;
import com.telmezo.data.queues.QueuedJob;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueuedJobs extends DatabaseTable
{
  private static final Logger LOGGER = LoggerFactory.getLogger(QueuedJobs.class);

  public QueuedJobs(SQLiteDatabase db)
  {
    super(db, "queued_jobs");
  }

  /**
   * @see com.telmezo.data.database.tables.DatabaseTable#create()
   */
  @Override
  public void create()
  {
    // The composite primary key makes a second insert with the same queue, job name and key fail,
    // which insert reports as false. created_at is TEXT, so ordering by it compares strings.
    _db.execSQL("CREATE TABLE queued_jobs ("
                + "queue_name TEXT NOT NULL, "
                + "job_name TEXT NOT NULL, "
                + "job_key TEXT NOT NULL, "
                + "created_at TEXT NOT NULL, "
                + "delay INTEGER NOT NULL DEFAULT 0, "
                + "user_id INTEGER NOT NULL DEFAULT 0, "
                + "api_token TEXT, "
                + "payload TEXT NOT NULL, "
                + "PRIMARY KEY (queue_name, job_name, job_key)"
                + ")"
    );
  }

  /**
   * @see com.telmezo.data.database.tables.DatabaseTable#upgrade(int, int)
   */
  @Override
  public boolean upgrade(int oldVersion, int newVersion)
  {
    // Databases older than version 19 lose their queued jobs: the table is dropped and rebuilt,
    // and true reports that this table changed.
    if(oldVersion < 19) {
      _db.execSQL("DROP TABLE IF EXISTS queued_jobs");
      this.create();
      return true;
    }

    return false;
  }

  /**
   * Insert a job
   * @param job
   * @return boolean true if succeeded, otherwise false
   */
  public boolean insert(QueuedJob job)
  {
    SQLiteStatement statement = null;

    try {
      statement = _db.compileStatement(
        "INSERT INTO queued_jobs (queue_name, job_name, job_key, created_at, delay, user_id, api_token, payload) " +
        "VALUES (?, ?, ?, ?, ?, ?, ?, ?)"
      );

      statement.clearBindings();
      statement.bindString(1, job.getQueueName());
      statement.bindString(2, job.getName());
      statement.bindString(3, job.getKey());
      statement.bindString(4, job.getCreatedAt());
      statement.bindLong(5, job.getDelay());
      statement.bindLong(6, job.getUser() != null ? job.getUser().getUserId() : 0);
      // api_token is the only nullable column, so a job without a token is stored as SQL NULL.
      if(job.getApiToken() != null) {
        statement.bindString(7, job.getApiToken() != null ? ApiTokenJsonParser.ENCODER.encode(job.getApiToken()).toString(): null);
      } else {
        statement.bindNull(7);
      }
      // A null payload is stored as "{}" to meet the NOT NULL constraint.
      statement.bindString(8, job.getPayload() != null ? job.getPayload().toString() : "{}");

      // executeInsert returns -1 on failure; any exception, including a key clash, is logged and
      // becomes false.
      return statement.executeInsert() > 0;
    } catch(Exception e) {
      LOGGER.error("Error while insert queued job, message: " + e.getMessage(), e);
      return false;
    } finally {
      if(statement != null) {
        statement.close();
      }
    }
  }

  /**
   * Delete a queued job from database
   * @param job
   * @return
   */
  public boolean delete(QueuedJob job)
  {
    SQLiteStatement statement = null;
    boolean success = false;

    try {
      // There is no catch here, so a database error reaches the caller after the statement is
      // closed; false means no row matched.
      statement = _db.compileStatement("DELETE FROM queued_jobs WHERE queue_name = ? AND job_name = ? AND job_key = ?");

      statement.clearBindings();
      statement.bindString(1, job.getQueueName());
      statement.bindString(2, job.getName());
      statement.bindString(3, job.getKey());

      success = statement.executeUpdateDelete() > 0;

      if(success) {
        LOGGER.debug("Deleted job " + job);
      }
    } finally {
      if(statement != null) {
        statement.close();
      }
    }

    return success;
  }

  /**
   * Get next job to process
   * @param queueName
   * @return
   */
  public QueuedJob getNextJob(String queueName)
  {
    Cursor c = null;

    try {
      // Only the first row is parsed, so the job returned is the one with the smallest created_at
      // string in the queue. Null is returned when the queue is empty or on any error.
      c = _db.rawQuery("SELECT * FROM queued_jobs WHERE queue_name = ? ORDER BY created_at ASC", new String[] { queueName });

      if(c.getCount() == 0) {
        return null;
      }

      c.moveToFirst();
      return QueuedJobCursorParser.PARSER.parse(c);
    } catch(Exception e) {
      LOGGER.error("Error while fetching next job for queue: " + queueName + ", message: " + e.getMessage(), e);
    } finally {
      if(c != null) {
        c.close();
      }
    }

    return null;
  }

  /**
   * Get a queued job record
   * @param queueName
   * @return
   */
  public QueuedJob getJob(String queueName, String jobName, String jobKey)
  {
    Cursor c = null;

    try {
      // The three values form the whole primary key, so at most one row can match.
      c = _db.rawQuery(
        "SELECT * FROM queued_jobs " +
        "WHERE queue_name = ? AND job_name = ? AND job_key = ? " +
        "ORDER BY created_at ASC",
        new String[] { queueName, jobName, jobKey }
      );

      if(c.getCount() == 0) {
        return null;
      }

      c.moveToFirst();
      return QueuedJobCursorParser.PARSER.parse(c);
    } catch(Exception e) {
      LOGGER.error("Error while fetching job for queue: " + queueName + ", message: " + e.getMessage());
    } finally {
      if(c != null) {
        c.close();
      }
    }

    return null;
  }
}

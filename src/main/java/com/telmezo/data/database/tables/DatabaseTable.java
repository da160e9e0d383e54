/*
 * Base for each table of the local SQLite database. A subclass receives the open database and its
 * own table name, then supplies its schema through create and upgrade. exists checks sqlite_master
 * for that name, so upgrade code can create a table that is missing.
 */
package com.telmezo.data.database.tables;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * One table of the database: creates itself on a new database and upgrades itself from older
 * schema versions. upgrade returns true when the table lost its rows (e.g. it was recreated), so
 * its data must be fetched again.
 */
public abstract class DatabaseTable
{
    protected final SQLiteDatabase _db;
    private final String _name;

    public DatabaseTable(SQLiteDatabase db, String name)
    {
        _db = db;
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public abstract void create();

    public abstract boolean upgrade(int oldVersion, int newVersion);

    /**
     * Whether the table is in the database.
     */
    public boolean exists()
    {
        // The name is bound as a parameter, and any row returned means a table of that name
        // exists.
        Cursor cursor = _db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { _name });
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}

/*
 * Builds on SQLiteOpenHelper so a subclass registers its table objects once, keyed by class, and
 * lookups, creation and upgrades all walk that registry in insertion order. The constructor opens
 * the database right away, so configuration and any create or upgrade pass finish before it
 * returns, and the names of created or changed tables are kept for hasChanged.
 */
package com.telmezo.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.tables.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DatabaseManager extends SQLiteOpenHelper
{
    private final Logger LOGGER = LoggerFactory.getLogger(DatabaseManager.class);
    private Map _tables;
    /**
     * Table names recorded while this instance opened the database; nothing in this class removes
     * them.
     */
    private List _changedTables = new ArrayList();

    protected DatabaseManager(Context context, EventBus eventBus, String dbName, int dbVersion)
    {
        super(context, dbName, null, dbVersion);

        // Force onConfigure() to execute immediately
        SQLiteDatabase db = this.getWritableDatabase();
        if (_tables == null) {
            this.onConfigure(db);
        }
    }

    /**
     * Unchecked cast; returns null for a class the subclass did not register.
     */
    public <T extends DatabaseTable> T getTable(Class<T> table)
    {
        return (T)_tables.get(table);
    }

    @Override
    public void onConfigure(SQLiteDatabase db)
    {
        LOGGER.info("Configuring database");

        // A fresh LinkedHashMap on every call, so table objects are rebuilt around the db handle
        // just passed in and keep registration order.
        _tables = new LinkedHashMap();
        _onConfigureTables(db, _tables);
    }

    protected abstract void _onConfigureTables(SQLiteDatabase db, Map tables);

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Configure tables if not done yet
        if (_tables == null) {
            this.onConfigure(db);
        }

        LOGGER.info("Creating database");

        for (Object _table : _tables.values()) {
            DatabaseTable table = (DatabaseTable) _table;

            LOGGER.info("Creating table " + table.getName());
            table.create();
            _changedTables.add(table.getName());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion)
    {
        // Configure tables if not already done
        if (_tables == null) {
            this.onConfigure(db);
        }

        LOGGER.info("Upgrading database from version " + fromVersion + " to " + toVersion);

        for (Object _table : _tables.values()) {
            DatabaseTable table = (DatabaseTable) _table;

            LOGGER.info("Upgrading table " + table.getName());

            // Only tables whose upgrade returns true are recorded as changed.
            if (table.upgrade(fromVersion, toVersion)) {
                _changedTables.add(table.getName());
            }
        }
    }

    public boolean hasChanged(String table)
    {
        return _changedTables.contains(table);
    }
}

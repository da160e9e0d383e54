/*
 * Common shape of the row readers; parse reads only the cursor's current row.
 */
package com.telmezo.data.database.parsers;

import android.database.Cursor;

/**
 * Builds a model from the current row of a cursor.
 */
public interface CursorParser<T> {
    T parse(Cursor cursor) throws Exception;
}

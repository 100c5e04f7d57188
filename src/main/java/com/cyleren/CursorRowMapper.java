/*
 * Base for mapping rows of one table to objects and objects to ContentValues; subclasses supply
 * the table name, the id column and both conversions. The helpers read a single column by name and
 * fall back to a default when the column is absent: 0 for long and int, null for string, false for
 * boolean. getLong and getString also catch read exceptions and return that same default.
 */
package com.cyleren;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class CursorRowMapper {

    public abstract String getTableName();

    public abstract String getIdColumn();

    public abstract Object fromCursor(Cursor cursor);

    public abstract ContentValues toContentValues(Object obj);

    public final long getLong(String columnName, Cursor cursor) {
        try {
            int retrievedColumnIndex = cursor.getColumnIndex(columnName);
            // getColumnIndex returns -1 for an unknown column, hence the check against zero.
            if (retrievedColumnIndex >= 0) {
                return cursor.getLong(retrievedColumnIndex);
            }
        } catch (Exception exception) {
            exception.getLocalizedMessage();
            new StringBuilder("Error reading Column: ").append(columnName).append(" from table: ").append(getTableName())
                    .append(". Exception: ").append(exception.getLocalizedMessage());
            ServiceLocator.INSTANCE.getLogger();
        }

        return 0L;
    }

    public final String getString(String columnName, Cursor cursor) {
        try {
            int retrievedColumnIndex = cursor.getColumnIndex(columnName);
            if (retrievedColumnIndex >= 0) {
                return cursor.getString(retrievedColumnIndex);
            }
        } catch (Exception exception) {
            exception.getLocalizedMessage();
            new StringBuilder("Error reading Column: ").append(columnName).append(" from table: ").append(getTableName())
                    .append(". Exception: ").append(exception.getLocalizedMessage());
            ServiceLocator.INSTANCE.getLogger();
        }
        return null;
    }

    /**
     * Unlike getLong and getString, this static helper and getInt do not catch exceptions from the
     * cursor.
     */
    public static boolean getBoolean(String columnName, Cursor cursor) {
        int retrievedColumnIndex = cursor.getColumnIndex(columnName);
        if (retrievedColumnIndex >= 0) {
            // Only a stored value of exactly 1 reads as true; 0, 2 or -1 all read as false.
            return cursor.getLong(retrievedColumnIndex) == 1L;
        }

        return false;
    }

    public static int getInt(String columnName, Cursor cursor) {
        int retrievedColumnIndex = cursor.getColumnIndex(columnName);
        if (retrievedColumnIndex >= 0) {
            return cursor.getInt(retrievedColumnIndex);
        }
        return 0;
    }

}

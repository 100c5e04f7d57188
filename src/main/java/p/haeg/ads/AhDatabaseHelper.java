/*
 * Manages one SQLite database through a lazily created singleton and offers generic save, load,
 * delete and update operations driven by QueryParams and CursorMapper. Every operation holds the
 * shared LOCK, opens the database, runs its query and closes the cursor and the database before
 * returning. The schema comes from DbSchema: creation runs its statements in one transaction, and
 * an upgrade from any older version drops every listed table and recreates it, discarding stored
 * rows. SQLite errors are swallowed and become a default result: ERROR, null, an empty list or -1.
 */
package p.haeg.ads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AhDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Guards singleton creation and every database operation, so only one thread at a time uses
     * the database through this class.
     */
    public static final Object LOCK = new Object();
    private static final String DATABASE_NAME = "ah_db";
    private static final int DATABASE_VERSION = 9;

    /**
     * volatile so the unlocked first check in getInstance sees a fully built helper.
     */
    public static volatile AhDatabaseHelper instance;

    /**
     * Double-checked locking: the context from the first successful call is kept, and later
     * contexts are ignored.
     */
    public static AhDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) instance = new AhDatabaseHelper(context);
            }
        }
        return instance;
    }

    public AhDatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public AhDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        synchronized (LOCK) {
            createTables(db);
        }
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // Moving from any older version, for example 8 to 9, loses all tables and data.
        if (oldVersion < DATABASE_VERSION) {
            synchronized (LOCK) {
                dropTables(db);
                createTables(db);
            }
        }
    }

    public final void createTables(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }

        List<String> schemaStatements = DbSchema.createStatements();
        // All create statements run in one transaction so the schema commits as a unit.
        db.beginTransaction();
        for (String statement : schemaStatements) {
            db.execSQL(statement);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public final void dropTables(SQLiteDatabase db) {
        Iterator<?> tableNames = DbSchema.tableNames().iterator();
        while (tableNames.hasNext()) {
            // IF EXISTS lets the drop run even where some tables were never created.
            String dropQuery = "DROP TABLE IF EXISTS " + (String) tableNames.next();
            db.execSQL(dropQuery);
        }
    }

    public SaveResult save(@NonNull QueryParams params) {
        // Stays ERROR when params is null or a SQLiteException occurs.
        SaveResult saveResult = SaveResult.ERROR;
        if (params == null) return saveResult;
        try {
            synchronized (LOCK) {
                SQLiteDatabase readableDatabase = this.getWritableDatabase();
                // The same selection decides whether to update or insert; for example, one
                // matching row gives UPDATED and none gives INSERTED.
                Cursor query = readableDatabase.query(params.getTable(), params.getColumns(), params.getSelection(), params.getSelectionArgs(), null, null, null);
                try {
                    if (query != null && query.getCount() >= 1) {
                        readableDatabase.update(params.getTable(), params.getValues(), params.getSelection(), params.getSelectionArgs());
                        saveResult = SaveResult.UPDATED;
                    } else {
                        readableDatabase.insert(params.getTable(), null, params.getValues());
                        saveResult = SaveResult.INSERTED;
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
                // The database is closed after every call and reopened on the next access.
                readableDatabase.close();
            }
        } catch (SQLiteException sqLiteException) { }
        return saveResult;
    }

    @Nullable
    public <E, T extends CursorMapper<E>> E loadOne(QueryParams params, T mapper) {
        if (params == null) return null;
        try {
            synchronized (LOCK) {
                SQLiteDatabase readableDatabase = this.getReadableDatabase();
                // Only the first row in orderBy order is mapped; the result is null when no rows
                // match.
                Cursor query = readableDatabase.query(params.getTable(), params.getColumns(), params.getSelection(), params.getSelectionArgs(), null, null, params.getOrderBy());
                if (query != null) {
                    if (query.getCount() < 1) {
                        query.close();
                        readableDatabase.close();
                        return null;
                    }

                    query.moveToFirst();
                    E result = mapper.fromCursor(query);
                    query.close();
                    readableDatabase.close();
                    return result;
                }
                readableDatabase.close();
            }
        } catch (SQLiteException ignore) { }

        return null;
    }

    @NonNull
    public <E, T extends CursorMapper<E>> List<E> loadAll(QueryParams params, T mapper) {
        List<E> mappedList = new ArrayList<>();
        if (params == null) return mappedList;
        try {
            synchronized (LOCK) {
                SQLiteDatabase readableDatabase = this.getReadableDatabase();
                // Unlike the other operations, the selection runs as a complete raw SQL statement,
                // so params must carry full SQL rather than a WHERE clause.
                Cursor query = readableDatabase.rawQuery(params.getSelection(), params.getSelectionArgs());
                if (query != null) {
                    if (query.getCount() < 1) {
                        query.close();
                        readableDatabase.close();
                        return mappedList;
                    }

                    query.moveToFirst();
                    // Walks every row and leaves out rows for which the mapper returns null.
                    while (!query.isAfterLast()) {
                        E mapped = mapper.fromCursor(query);
                        if (mapped != null) {
                            mappedList.add(mapped);
                        }
                        query.moveToNext();
                    }
                    query.close();
                    readableDatabase.close();
                    return mappedList;
                }
                readableDatabase.close();
            }
        } catch (SQLiteException ignore) { }

        return mappedList;
    }

    public void delete(QueryParams params) {
        if (params == null) return;
        try {
            synchronized (LOCK) {
                SQLiteDatabase readableDatabase = this.getWritableDatabase();
                // Probes for matching rows first, so delete is issued only when something matches.
                Cursor query = readableDatabase.query(params.getTable(), params.getColumns(), params.getSelection(), params.getSelectionArgs(), null, null, null);
                try {
                    if (query != null && query.getCount() > 0) {
                        readableDatabase.delete(params.getTable(), params.getSelection(), params.getSelectionArgs());
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
                readableDatabase.close();
            }
        } catch (SQLiteException ignore) { }
    }

    public long update(QueryParams params) {
        // Stays -1 when nothing matches or an error occurs; otherwise it holds the count that
        // update returns.
        long rowsUpdated = -1;
        if (params == null) return -1;
        try {
            synchronized (LOCK) {
                SQLiteDatabase readableDatabase = this.getWritableDatabase();
                // The probe applies orderBy and limit, but the update below changes every row that
                // matches the selection.
                Cursor query = readableDatabase.query(params.getTable(), params.getColumns(), params.getSelection(), params.getSelectionArgs(), null, null, params.getOrderBy(), params.getLimit());
                try {
                    if (query != null && query.getCount() > 0) {
                        rowsUpdated = readableDatabase.update(params.getTable(), params.getValues(), params.getSelection(), params.getSelectionArgs());
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
                readableDatabase.close();
            }
        } catch (SQLiteException sqLiteException) { }
        return rowsUpdated;
    }
}

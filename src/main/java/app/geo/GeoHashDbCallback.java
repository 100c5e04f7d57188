/*
 * Room open-helper delegate for schema version 4 that creates, drops, opens and validates one
 * table, `ghd`, plus Room's master table. createAllTables writes the table and its three indexes.
 * onValidateSchema rebuilds the same shape as a TableSchema and compares it with what the file
 * holds, so the DDL and the expected specs must change together. dropAllTables, onCreate and
 * onOpen pass the raw database to the callback lists held by the owning GtDatabase_Impl and skip
 * them when a list is null.
 */
package app.geo;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dbutil.CursorHelper;
import app.dbutil.TableSchema;

import de.geo.truth.components.room.GtDatabase_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GeoHashDbCallback extends RoomOpenHelper.Delegate {
    public final GtDatabase_Impl db;

    public GeoHashDbCallback(GtDatabase_Impl db) {
        // Room compares this version with the one stored in the file to choose between creating,
        // migrating or simply opening.
        super(4);
        this.db = db;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ghd` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cc` TEXT NOT NULL, `gh` TEXT NOT NULL, `pc` TEXT, `ca` INTEGER NOT NULL)");
        // The unique index on gh means a second row with an equal gh value violates the
        // constraint.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ghd_gh` ON `ghd` (`gh`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ghd_ca` ON `ghd` (`ca`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ghd_pc` ON `ghd` (`pc`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the schema identity hash that Room reads back on open to check that the
        // file matches this schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91d661957400b039d418a75d01fb3078')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ghd`");
        // Drop callbacks run only after the table is gone; a null list means none are registered.
        List callbacks = GtDatabase_Impl.callbacksForDrop(this.db);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                RoomDatabase.Callback cb = (RoomDatabase.Callback) iterator.next();
                cb.b(db);
            }
        }

    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        List callbacks = GtDatabase_Impl.callbacksForCreate(this.db);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                RoomDatabase.Callback cb = (RoomDatabase.Callback) iterator.next();
                cb.a(db);
            }
        }

    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // The owner is bound to this database and prepared before any open callback is notified,
        // so the callbacks see it already in use.
        GtDatabase_Impl.attachDatabase(this.db, db);
        GtDatabase_Impl.prepareDatabase(this.db, db);
        List callbacks = GtDatabase_Impl.callbacksForOpen(this.db);
        if (callbacks != null) {
            Iterator iterator = callbacks.iterator();

            while (iterator.hasNext()) {
                RoomDatabase.Callback cb = (RoomDatabase.Callback) iterator.next();
                cb.c(db);
            }
        }

    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before Room applies any migration steps; nothing is done after them.
        CursorHelper.beforeMigration(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column specs mirror the CREATE TABLE statement: id is the only primary-key column
        // (position 1), and pc is the only nullable column.
        Map columns = (Map) (new HashMap(5));
        columns.put("id", new TableSchema.ColumnSpec("id", "INTEGER", true, 1, null, 1));
        columns.put("cc", new TableSchema.ColumnSpec("cc", "TEXT", true, 0, null, 1));
        columns.put("gh", new TableSchema.ColumnSpec("gh", "TEXT", true, 0, null, 1));
        columns.put("pc", new TableSchema.ColumnSpec("pc", "TEXT", false, 0, null, 1));
        columns.put("ca", new TableSchema.ColumnSpec("ca", "INTEGER", true, 0, null, 1));
        Set foreignKeys = (Set) (new HashSet(0));
        // Index specs must match createAllTables by name, uniqueness, column and ASC order, or
        // validation fails.
        Set indices = (Set) (new HashSet(3));
        indices.add(new TableSchema.IndexSpec("index_ghd_gh", true, Arrays.asList(new String[]{"gh"}), Arrays.asList(new String[]{"ASC"})));
        indices.add(new TableSchema.IndexSpec("index_ghd_ca", false, Arrays.asList(new String[]{"ca"}), Arrays.asList(new String[]{"ASC"})));
        indices.add(new TableSchema.IndexSpec("index_ghd_pc", false, Arrays.asList(new String[]{"pc"}), Arrays.asList(new String[]{"ASC"})));
        TableSchema expected = new TableSchema("ghd", columns, foreignKeys, indices);
        TableSchema found = TableSchema.read(db, "ghd");
        // On any mismatch the result carries both the expected and the found schema in its
        // message, and Room reports it as an error.
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false, "ghd(de.geo.truth.internal.room.GeoHashData).\n Expected:\n" + expected + "\n Found:\n" + found);
        } else {
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}

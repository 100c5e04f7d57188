/*
 * Maps UserSelectedEntity objects to and from the five-column SQLite table
 * "user_selected_entities" through greenDAO's AbstractDao. createTable lays out the columns, and
 * the bindValues overloads and both readEntity methods must use that same column order. Each
 * column is a nullable INTEGER and no column is a primary key. So getKey, readKey and
 * updateKeyAfterInsertInternal return null, hasKey is false, and isEntityUpdateable reports false.
 * The Object-typed overrides cast their argument to UserSelectedEntity and forward it to the typed
 * methods.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.DaoSession;
import dao.UserSelectedEntity;

/**
 * AbstractDao is used without type arguments, so the overrides below take Object and cast it;
 * passing any other type throws ClassCastException.
 */
public class GDAOUserSelectedEntityDao extends AbstractDao {

    public static final String TABLENAME = "user_selected_entities";

    public static class Properties {
        /**
         * Each Property's ordinal equals its column's position in createTable and its cursor
         * offset in readEntity. The false argument marks none of them as a primary key.
         */
        public static final Property Id = new Property(0, Long.class, "id", false, "ID");
        public static final Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public static final Property Subtype = new Property(2, Integer.class, "subtype", false, "SUBTYPE");
        public static final Property Timestamp = new Property(3, Long.class, "timestamp", false, "TIMESTAMP");
        public static final Property N_ord = new Property(4, Integer.class, "n_ord", false, "N_ORD");
    }


    public GDAOUserSelectedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so a
        // repeated call does not fail on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There are no PRIMARY KEY or NOT NULL constraints, so any column may hold NULL and
        // identical rows can coexist. ID is an ordinary column and is not tied to the SQLite
        // rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"user_selected_entities\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"SUBTYPE\" INTEGER," + // 2: subtype
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"N_ORD\" INTEGER);"); // 4: n_ord
    }

    @Override
    public Object updateKeyAfterInsert(Object entity, long rowId) {
        // Delegates to updateKeyAfterInsertInternal, which ignores rowId, so the entity's id is
        // never filled in from the insert.
        return updateKeyAfterInsertInternal((UserSelectedEntity) entity, rowId);
    }

    public final void bindValues(DatabaseStatement stmt, UserSelectedEntity entity) {
        // Clearing first matters when a statement is reused: a null field then binds as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based and run one above the Property ordinals (id→1, type→2,
            // subtype→3, timestamp→4, n_ord→5).
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(5, n_ord);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement; both
     * must keep the same index order.
     */
    public final void bindValues(SQLiteStatement stmt, UserSelectedEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
 
        Integer subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindLong(3, subtype);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(4, timestamp);
        }
 
        Integer n_ord = entity.getN_ord();
        if (n_ord != null) {
            stmt.bindLong(5, n_ord);
        }
    }



    @Override
    public UserSelectedEntity readEntity(Cursor cursor, int offset) {
        // Reads the columns at offset+0 to offset+4; for example, offset 3 reads cursor columns 3
        // to 7. isNull is checked first because getLong and getInt would turn SQL NULL into 0.
        UserSelectedEntity entity = new UserSelectedEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // subtype
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // timestamp
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // n_ord
        );
        return entity;
    }
    
    /**
     * There is no key column to copy rowId into, so nothing is written back.
     */
    public final Void updateKeyAfterInsertInternal(UserSelectedEntity entity, long rowId) {
        return null;
    }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is no key to read.
        return null;
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Object entity) {
        bindValues(stmt, (UserSelectedEntity) entity);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (UserSelectedEntity) entity);
    }

    @Override
    public void readEntity(Cursor cursor, Object entity, int offset) {
        // Refills an existing instance instead of building a new one, using the same offsets as
        // the constructing readEntity.
        UserSelectedEntity target = (UserSelectedEntity) entity;
        target.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        target.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        target.setSubtype(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        target.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        target.setN_ord(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    /** The table has no key column: rows are found by their values. */
    @Override
    public Void getKey(Object entity) {
        return null;
    }

    @Override
    public boolean hasKey(Object entity) {
        // Reports every entity as having no key, which matches getKey returning null.
        return false;
    }

    @Override
    public boolean isEntityUpdateable() {
        return false;
    }
}

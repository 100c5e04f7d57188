package com.garlano.mytuner.dataprovider.db.greendao;

import Qg.a_2;
import Qg.f_2;

import Rg.c_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.DaoSession;
import dao.UserSelectedEntity;

/**
 * Maps UserSelectedEntity to the user_selected_entities table. ID is a plain INTEGER column, not a
 * primary key, so the insert row id is never copied back into the entity.
 */
public class GDAOUserSelectedEntityDao extends a_2 {

    public static final String TABLENAME = "user_selected_entities";

    public static class Properties {
        /**
         * Property ordinals 0 to 4 must follow the column order in createTable and the cursor
         * offsets in E; bind indexes are ordinal + 1.
         */
        public static final f_2 Id = new f_2(0, Long.class, "id", false, "ID");
        public static final f_2 Type = new f_2(1, Integer.class, "type", false, "TYPE");
        public static final f_2 Subtype = new f_2(2, Integer.class, "subtype", false, "SUBTYPE");
        public static final f_2 Timestamp = new f_2(3, Long.class, "timestamp", false, "TIMESTAMP");
        public static final f_2 N_ord = new f_2(4, Integer.class, "n_ord", false, "N_ORD");
    }


    public GDAOUserSelectedEntityDao(Tg.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }
    

    /** Creates the underlying database table. */
    public static void createTable(Rg.a_2 db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_selected_entities\" (" + //
                "\"ID\" INTEGER," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"SUBTYPE\" INTEGER," + // 2: subtype
                "\"TIMESTAMP\" INTEGER," + // 3: timestamp
                "\"N_ORD\" INTEGER);"); // 4: n_ord
    }

    @Override
    public Object G(Object entity, long rowId) {
        return updateKeyAfterInsertInternal((UserSelectedEntity) entity, rowId);
    }

    public final void bindValues(c_2 stmt, UserSelectedEntity entity) {
        stmt.c();
 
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

    public final void bindValues(SQLiteStatement stmt, UserSelectedEntity entity) {
        // Clearing first matters because a null field skips its bind; without this the previous
        // row's value would be reused instead of NULL.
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
    public UserSelectedEntity E(Cursor cursor, int offset) {
        // The isNull checks keep SQL NULL as null, since getLong and getInt would return 0 for it.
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
     * rowId is ignored, so the entity's id stays whatever it held before the insert.
     */
    public final Void updateKeyAfterInsertInternal(UserSelectedEntity entity, long rowId) {
        return null;
    }
    
    @Override
    public Void F(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public void d(c_2 stmt, Object entity) {
        bindValues(stmt, (UserSelectedEntity) entity);
    }

    @Override
    public void e(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (UserSelectedEntity) entity);
    }
}

package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps GDAOAppSongEvent to the app_song_events table. */
public class GDAOAppSongEventDao extends AbstractDao<GDAOAppSongEvent, Long> {

    public static final String TABLENAME = "app_song_events";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public static final Property Song = new Property(2, Long.class, "song", false, "SONG");
        public static final Property Metadata = new Property(3, String.class, "metadata", false, "METADATA");
        public static final Property Was_zapping = new Property(4, Boolean.class, "was_zapping", false, "WAS_ZAPPING");
        public static final Property Start_date = new Property(5, String.class, "start_date", false, "START_DATE");
        public static final Property End_date = new Property(6, String.class, "end_date", false, "END_DATE");
    }

    public GDAOAppSongEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_song_events\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"RADIO\" INTEGER,"
                + " \"SONG\" INTEGER, \"METADATA\" TEXT, \"WAS_ZAPPING\" INTEGER, \"START_DATE\" TEXT, \"END_DATE\" TEXT);");
    }

    @Override
    protected GDAOAppSongEvent readEntity(Cursor cursor, int offset) {
        GDAOAppSongEvent entity = new GDAOAppSongEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, GDAOAppSongEvent entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSong(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMetadata(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWas_zapping(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setStart_date(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnd_date(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GDAOAppSongEvent entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getRadio() != null) {
            stmt.bindLong(2, entity.getRadio());
        }
        if (entity.getSong() != null) {
            stmt.bindLong(3, entity.getSong());
        }
        if (entity.getMetadata() != null) {
            stmt.bindString(4, entity.getMetadata());
        }
        if (entity.getWas_zapping() != null) {
            stmt.bindLong(5, entity.getWas_zapping() ? 1L : 0L);
        }
        if (entity.getStart_date() != null) {
            stmt.bindString(6, entity.getStart_date());
        }
        if (entity.getEnd_date() != null) {
            stmt.bindString(7, entity.getEnd_date());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDAOAppSongEvent entity) {
        // The same bindings as for the DatabaseStatement form, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(GDAOAppSongEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GDAOAppSongEvent entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(GDAOAppSongEvent entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

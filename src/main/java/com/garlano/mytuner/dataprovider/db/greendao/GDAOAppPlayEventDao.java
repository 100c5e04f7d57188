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

/** Maps GDAOAppPlayEvent to the app_play_events table. */
public class GDAOAppPlayEventDao extends AbstractDao<GDAOAppPlayEvent, Long> {

    public static final String TABLENAME = "app_play_events";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public static final Property Episode = new Property(2, Long.class, "episode", false, "EPISODE");
        public static final Property Stream_url = new Property(3, String.class, "stream_url", false, "STREAM_URL");
        public static final Property Success = new Property(4, Boolean.class, "success", false, "SUCCESS");
        public static final Property Error = new Property(5, String.class, "error", false, "ERROR");
        public static final Property Title = new Property(6, String.class, "title", false, "TITLE");
        public static final Property Open_source = new Property(7, String.class, "open_source", false, "OPEN_SOURCE");
        public static final Property Start_date = new Property(8, String.class, "start_date", false, "START_DATE");
        public static final Property Play_date = new Property(9, String.class, "play_date", false, "PLAY_DATE");
        public static final Property Has_metadata = new Property(10, Boolean.class, "has_metadata", false, "HAS_METADATA");
        public static final Property Play_time = new Property(11, Long.class, "play_time", false, "PLAY_TIME");
    }

    public GDAOAppPlayEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"app_play_events\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"RADIO\" INTEGER, \"EPISODE\" INTEGER, \"STREAM_URL\" TEXT, \"SUCCESS\" INTEGER, \"ERROR\" TEXT, \"TITLE\" TEXT, \"OPEN_SOURCE\" TEXT, \"START_DATE\" TEXT, \"PLAY_DATE\" TEXT, \"HAS_METADATA\" INTEGER, \"PLAY_TIME\" INTEGER);");
    }

    @Override
    protected GDAOAppPlayEvent readEntity(Cursor cursor, int offset) {
        GDAOAppPlayEvent entity = new GDAOAppPlayEvent();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, GDAOAppPlayEvent entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEpisode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStream_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSuccess(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setError(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOpen_source(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStart_date(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPlay_date(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHas_metadata(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setPlay_time(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GDAOAppPlayEvent entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        if (entity.getRadio() != null) {
            stmt.bindLong(2, entity.getRadio());
        }
        if (entity.getEpisode() != null) {
            stmt.bindLong(3, entity.getEpisode());
        }
        if (entity.getStream_url() != null) {
            stmt.bindString(4, entity.getStream_url());
        }
        if (entity.getSuccess() != null) {
            stmt.bindLong(5, entity.getSuccess() ? 1L : 0L);
        }
        if (entity.getError() != null) {
            stmt.bindString(6, entity.getError());
        }
        if (entity.getTitle() != null) {
            stmt.bindString(7, entity.getTitle());
        }
        if (entity.getOpen_source() != null) {
            stmt.bindString(8, entity.getOpen_source());
        }
        if (entity.getStart_date() != null) {
            stmt.bindString(9, entity.getStart_date());
        }
        if (entity.getPlay_date() != null) {
            stmt.bindString(10, entity.getPlay_date());
        }
        if (entity.getHas_metadata() != null) {
            stmt.bindLong(11, entity.getHas_metadata() ? 1L : 0L);
        }
        if (entity.getPlay_time() != null) {
            stmt.bindLong(12, entity.getPlay_time());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDAOAppPlayEvent entity) {
        // The same bindings as for the DatabaseStatement form, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(GDAOAppPlayEvent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(GDAOAppPlayEvent entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(GDAOAppPlayEvent entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}

package dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** Maps PodcastEntity to the podcasts table (the user's saved podcasts). */
public class PodcastDao extends AbstractDao<PodcastEntity, Long> {

    public static final String TABLENAME = "podcasts";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Name = new Property(1, String.class, "name", false, "NAME");
        public static final Property ArtistName = new Property(2, String.class, "artistName", false, "ARTIST_NAME");
        public static final Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public static final Property ArtworkUrl = new Property(4, String.class, "artworkUrl", false, "ARTWORK_URL");
    }

    public PodcastDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"podcasts\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT,"
                + " \"ARTIST_NAME\" TEXT, \"DESCRIPTION\" TEXT, \"ARTWORK_URL\" TEXT);");
    }

    @Override
    protected PodcastEntity readEntity(Cursor cursor, int offset) {
        return new PodcastEntity(readKey(cursor, offset), string(cursor, offset + 1), string(cursor, offset + 2),
                string(cursor, offset + 3), string(cursor, offset + 4));
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, PodcastEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setName(string(cursor, offset + 1));
        entity.setArtistName(string(cursor, offset + 2));
        entity.setDescription(string(cursor, offset + 3));
        entity.setArtworkUrl(string(cursor, offset + 4));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, PodcastEntity entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        String[] texts = {entity.getName(), entity.getArtistName(), entity.getDescription(), entity.getArtworkUrl()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PodcastEntity entity) {
        // The same bindings as for the DatabaseStatement form, through greenDAO's wrapper of the platform statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(PodcastEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(PodcastEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean hasKey(PodcastEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    private static String string(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}

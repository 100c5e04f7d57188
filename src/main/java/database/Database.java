package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEventDao;
import com.garlano.mytuner.dataprovider.db.greendao.GDAOUserSelectedEntityDao;

import dao.DaoSession;
import dao.PodcastDao;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The app's local store: the station catalogue (countries with their regions, genres, stations, saved lists) and,
 * in the same file, the greenDAO tables its DaoSession works on (podcasts, user-selected entities, song and play events,
 * app-usage events).
 */
public class Database extends SQLiteOpenHelper {
    public static final String NAME = "countryradios.db";
    private static final int VERSION = 1;
    private static final String[] CATALOGUE_TABLES = {"countries", "genres", "stations", "station_genres", "station_lists", "station_list_items"};

    private DaoSession daoSession;

    public Database(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // a region is a country row whose parent_id is its country
        db.execSQL("CREATE TABLE IF NOT EXISTS countries (id INTEGER PRIMARY KEY, code TEXT NOT NULL, name TEXT NOT NULL,"
                + " parent_id INTEGER, requires_token INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS genres (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS stations (id INTEGER PRIMARY KEY, name TEXT NOT NULL, country_id INTEGER NOT NULL,"
                + " region_id INTEGER, image_url TEXT, stream_url TEXT, popularity INTEGER NOT NULL DEFAULT 0, frequency REAL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS station_genres (station_id INTEGER NOT NULL, genre_id INTEGER NOT NULL,"
                + " PRIMARY KEY (station_id, genre_id))");
        db.execSQL("CREATE TABLE IF NOT EXISTS station_lists (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS station_list_items (list_id INTEGER NOT NULL, station_id INTEGER NOT NULL,"
                + " PRIMARY KEY (list_id, station_id))");
        StandardDatabase greenDb = new StandardDatabase(db);
        PodcastDao.createTable(greenDb, true);
        GDAOUserSelectedEntityDao.createTable(greenDb, true);
        GDAOAppSongEventDao.createTable(greenDb, true);
        com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlayEventDao.createTable(greenDb, true);
        com.garlano.mytuner.dataprovider.db.objects.AppUsageEvent.createTable(greenDb, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the catalogue is synced again from the backend; the user's own tables are kept
        for (String table : CATALOGUE_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    /** The greenDAO session over this store, made on first use. */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoSession(this);
        }
        return daoSession;
    }
}

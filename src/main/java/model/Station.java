package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import dao.DaoSession;
import dao.UserSelectedEntity;

import database.Database;

import history.StoreExtraAdapter;
import history.SubtitleContext;
import history.Playable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * A radio station of the catalogue: the app's station entity (what plays, what is favourited, what the lists show).
 */
public class Station implements Playable, StoreExtraAdapter {
    public static final String MEDIA_ID_PREFIX = "Radio:";
    private static final String COLUMNS = "s.id, s.name, s.country_id, s.region_id, s.image_url, s.stream_url, s.popularity, s.frequency";
    private static final String BY_POPULARITY = " ORDER BY s.popularity DESC, s.name LIMIT ?";

    private final long id;
    private final String name;
    private final long countryId;
    private final Long regionId;
    private final String imageUrl;
    private final String streamUrl;
    private final int popularity;
    private final double frequency;

    public Station(long id, String name, long countryId, Long regionId, String imageUrl, String streamUrl, int popularity, double frequency) {
        this.id = id;
        this.name = name;
        this.countryId = countryId;
        this.regionId = regionId;
        this.imageUrl = imageUrl;
        this.streamUrl = streamUrl;
        this.popularity = popularity;
        this.frequency = frequency;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public long getCountryId() {
        return countryId;
    }

    /** The region the station broadcasts to; null for a national station. */
    public Long getRegionId() {
        return regionId;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getPopularity() {
        return popularity;
    }

    public double getFrequency() {
        return frequency;
    }

    @Override
    public String getMediaID() {
        return MEDIA_ID_PREFIX + id;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getImageURL() {
        return imageUrl != null ? imageUrl : "";
    }

    /** The dial position, e.g. "98.1 FM"; empty for a station heard only online. */
    @Override
    public String getSubTitle(SubtitleContext context) {
        return frequency > 0 ? String.format(Locale.US, "%.1f FM", frequency) : "";
    }

    @Override
    public long getObjectId() {
        return id;
    }

    @Override
    public UserSelectedEntity.Type getSelectedEntityType() {
        return UserSelectedEntity.Type.RADIO;
    }

    public static Station getById(Database db, long id) {
        List<Station> found = query(db, "SELECT " + COLUMNS + " FROM stations s WHERE s.id = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The station with this id, read through the session's store; null when there is none. */
    public static Station get(DaoSession session, long id) {
        return getById(session.getLibrary(), id);
    }

    /** The stations with these ids, in the order asked; unknown ids are left out. */
    public static List<Station> getByIds(Database db, List<Long> ids) {
        List<Station> stations = new ArrayList<>();
        for (Long id : ids) {
            Station station = getById(db, id);
            if (station != null) {
                stations.add(station);
            }
        }
        return stations;
    }

    public static long countForGenre(Database db, long countryId, long genreId) {
        return DatabaseUtils.longForQuery(db.getReadableDatabase(), "SELECT COUNT(*) FROM stations s JOIN station_genres sg"
                + " ON sg.station_id = s.id WHERE s.country_id = ? AND sg.genre_id = ?", new String[]{String.valueOf(countryId), String.valueOf(genreId)});
    }

    public static long countForRegion(Database db, long regionId) {
        return DatabaseUtils.longForQuery(db.getReadableDatabase(), "SELECT COUNT(*) FROM stations WHERE region_id = ?",
                new String[]{String.valueOf(regionId)});
    }

    public static long countForList(Database db, long listId) {
        return DatabaseUtils.longForQuery(db.getReadableDatabase(), "SELECT COUNT(*) FROM station_list_items WHERE list_id = ?",
                new String[]{String.valueOf(listId)});
    }

    /** The stations of a genre, most popular first; a negative limit means all. */
    public static List<Station> getForGenre(Database db, long genreId, int limit) {
        return query(db, "SELECT " + COLUMNS + " FROM stations s JOIN station_genres sg ON sg.station_id = s.id WHERE sg.genre_id = ?"
                + BY_POPULARITY, String.valueOf(genreId), String.valueOf(limit));
    }

    /** The stations of a region, most popular first; a negative limit means all. */
    public static List<Station> getForRegion(Database db, long regionId, int limit) {
        return query(db, "SELECT " + COLUMNS + " FROM stations s WHERE s.region_id = ?" + BY_POPULARITY,
                String.valueOf(regionId), String.valueOf(limit));
    }

    /** The stations the user played last, newest first; none without a user token. */
    public static List<Station> getRecent(Database db, UserToken token, int limit) {
        if (token == null) {
            return Collections.emptyList();
        }
        return query(db, "SELECT " + COLUMNS + " FROM stations s JOIN user_selected_entities u ON u.ID = s.id"
                + " WHERE u.TYPE = ? AND u.SUBTYPE = ? ORDER BY u.TIMESTAMP DESC LIMIT ?",
                String.valueOf(UserSelectedEntity.Type.RADIO.getCode()), String.valueOf(UserSelectedEntity.Subtype.RECENT.getCode()),
                String.valueOf(limit));
    }

    /** For each asked station, the number of saved lists holding it. */
    public static HashMap<Long, Long> getCounts(Database db, List<Long> stationIds) {
        HashMap<Long, Long> counts = new HashMap<>();
        for (Long id : stationIds) {
            counts.put(id, DatabaseUtils.longForQuery(db.getReadableDatabase(),
                    "SELECT COUNT(*) FROM station_list_items WHERE station_id = ?", new String[]{String.valueOf(id)}));
        }
        return counts;
    }

    /** The most popular stations of every country. */
    public static List<Station> getPopular(Database db, int limit) {
        return query(db, "SELECT " + COLUMNS + " FROM stations s" + BY_POPULARITY, String.valueOf(limit));
    }

    /** The most popular stations of a country whose tops are only given to a registered user; none without a token. */
    public static List<Station> getPopularWithToken(Database db, long countryId, UserToken token, int limit) {
        if (token == null) {
            return Collections.emptyList();
        }
        return getPopularForCountry(db, countryId, limit);
    }

    public static List<Station> getPopularForCountry(Database db, long countryId, int limit) {
        return query(db, "SELECT " + COLUMNS + " FROM stations s WHERE s.country_id = ?" + BY_POPULARITY,
                String.valueOf(countryId), String.valueOf(limit));
    }

    /** The country's regional (local) stations, most popular first. */
    public static List<Station> getLocal(Database db, long countryId, int limit) {
        return query(db, "SELECT " + COLUMNS + " FROM stations s WHERE s.country_id = ? AND s.region_id IS NOT NULL" + BY_POPULARITY,
                String.valueOf(countryId), String.valueOf(limit));
    }

    /** The country's national stations (no region), most popular first. */
    public static List<Station> getNational(Database db, long countryId, int limit) {
        return query(db, "SELECT " + COLUMNS + " FROM stations s WHERE s.country_id = ? AND s.region_id IS NULL" + BY_POPULARITY,
                String.valueOf(countryId), String.valueOf(limit));
    }

    /** The country's stations whose popularity lies within the bounds; a null bound leaves that side open. */
    public static List<Station> getInRange(Database db, long countryId, Long lowerBound, Long upperBound) {
        StringBuilder sql = new StringBuilder("SELECT " + COLUMNS + " FROM stations s WHERE s.country_id = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(countryId));
        if (lowerBound != null) {
            sql.append(" AND s.popularity >= ?");
            args.add(String.valueOf(lowerBound));
        }
        if (upperBound != null) {
            sql.append(" AND s.popularity <= ?");
            args.add(String.valueOf(upperBound));
        }
        return query(db, sql.append(" ORDER BY s.popularity DESC, s.name").toString(), args.toArray(new String[0]));
    }

    /** The station with this name (any case), preferring one of the locale's country ("en_US" -> US). */
    public static Station findByName(Database db, String name, String localeCode) {
        String countryCode = localeCode != null && localeCode.contains("_") ? localeCode.substring(localeCode.indexOf('_') + 1) : "";
        List<Station> found = query(db, "SELECT " + COLUMNS + " FROM stations s LEFT JOIN countries c ON c.id = s.country_id"
                + " WHERE s.name = ? COLLATE NOCASE ORDER BY (c.code = ? COLLATE NOCASE) DESC, s.popularity DESC LIMIT 1", name, countryCode);
        return found.isEmpty() ? null : found.get(0);
    }

    public static void insertOrReplace(SQLiteDatabase db, Station station, List<Long> genreIds) {
        ContentValues values = new ContentValues();
        values.put("id", station.id);
        values.put("name", station.name);
        values.put("country_id", station.countryId);
        values.put("region_id", station.regionId);
        values.put("image_url", station.imageUrl);
        values.put("stream_url", station.streamUrl);
        values.put("popularity", station.popularity);
        values.put("frequency", station.frequency);
        db.insertWithOnConflict("stations", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.delete("station_genres", "station_id = ?", new String[]{String.valueOf(station.id)});
        for (Long genreId : genreIds) {
            ContentValues link = new ContentValues();
            link.put("station_id", station.id);
            link.put("genre_id", genreId);
            db.insertWithOnConflict("station_genres", null, link, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    private static List<Station> query(Database db, String sql, String... args) {
        List<Station> stations = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                stations.add(new Station(cursor.getLong(0), cursor.getString(1), cursor.getLong(2),
                        cursor.isNull(3) ? null : cursor.getLong(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                        cursor.getDouble(7)));
            }
        }
        return stations;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Station && ((Station) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}

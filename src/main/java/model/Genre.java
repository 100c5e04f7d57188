package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.Database;

import java.util.ArrayList;
import java.util.List;

/** A music or talk genre stations are filed under. */
public class Genre {
    private final long id;
    private final String name;

    public Genre(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The genres that have stations in a country, by name. */
    public static List<Genre> getForCountry(Database db, long countryId) {
        return query(db, "SELECT DISTINCT g.id, g.name FROM genres g JOIN station_genres sg ON sg.genre_id = g.id"
                + " JOIN stations s ON s.id = sg.station_id WHERE s.country_id = ? ORDER BY g.name", String.valueOf(countryId));
    }

    /** Every genre, by name. */
    public static List<Genre> getAll(Database db) {
        return query(db, "SELECT id, name FROM genres ORDER BY name");
    }

    public static void insertOrReplace(SQLiteDatabase db, Genre genre) {
        ContentValues values = new ContentValues();
        values.put("id", genre.id);
        values.put("name", genre.name);
        db.insertWithOnConflict("genres", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static List<Genre> query(Database db, String sql, String... args) {
        List<Genre> genres = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                genres.add(new Genre(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return genres;
    }
}

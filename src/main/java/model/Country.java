package model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import database.Database;

import java.util.ArrayList;
import java.util.List;

/**
 * A country of the catalogue, or a region of one (a region's parent is its country).
 */
public class Country {
    private static final String COLUMNS = "id, code, name, parent_id, requires_token";

    private final long id;
    private final String code;
    private final String name;
    private final Long parentId;
    private final boolean requiresToken;

    public Country(long id, String code, String name, Long parentId, boolean requiresToken) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.parentId = parentId;
        this.requiresToken = requiresToken;
    }

    public long getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The country a region belongs to; null for a country. */
    public Long getParentId() {
        return parentId;
    }

    /** Whether this country's popular stations are only given to a registered user. */
    public boolean requiresToken() {
        return requiresToken;
    }

    /** The country (not region) with this code, any case; null when the catalogue has none. */
    public static Country getByCode(Database db, String code) {
        if (code == null) {
            return null;
        }
        List<Country> found = query(db, "SELECT " + COLUMNS + " FROM countries WHERE parent_id IS NULL AND code = ? COLLATE NOCASE",
                code);
        return found.isEmpty() ? null : found.get(0);
    }

    public static Country getById(Database db, long id) {
        List<Country> found = query(db, "SELECT " + COLUMNS + " FROM countries WHERE id = ?", String.valueOf(id));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every country (not region), by name. */
    public static List<Country> getAll(Database db) {
        return query(db, "SELECT " + COLUMNS + " FROM countries WHERE parent_id IS NULL ORDER BY name");
    }

    /** The regions of a country, by name. */
    public static List<Country> getRegions(Database db, long countryId) {
        return query(db, "SELECT " + COLUMNS + " FROM countries WHERE parent_id = ? ORDER BY name", String.valueOf(countryId));
    }

    public static void insertOrReplace(SQLiteDatabase db, Country country) {
        ContentValues values = new ContentValues();
        values.put("id", country.id);
        values.put("code", country.code);
        values.put("name", country.name);
        values.put("parent_id", country.parentId);
        values.put("requires_token", country.requiresToken ? 1 : 0);
        db.insertWithOnConflict("countries", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static List<Country> query(Database db, String sql, String... args) {
        List<Country> countries = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                countries.add(new Country(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.isNull(3) ? null : cursor.getLong(3), cursor.getInt(4) != 0));
            }
        }
        return countries;
    }
}

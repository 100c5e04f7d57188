package model;

import android.database.Cursor;
import android.database.DatabaseUtils;

import database.Database;

import java.util.ArrayList;
import java.util.List;

/** A saved list of stations. */
public class StationList {
    private final long id;
    private final String name;

    public StationList(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Every saved list, by name. */
    public static List<StationList> getAll(Database db) {
        List<StationList> lists = new ArrayList<>();
        try (Cursor cursor = db.getReadableDatabase().rawQuery("SELECT id, name FROM station_lists ORDER BY name", null)) {
            while (cursor.moveToNext()) {
                lists.add(new StationList(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return lists;
    }

    public static boolean hasAny(Database db) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "station_lists") > 0;
    }
}

package com.garlano.mytuner.dataprovider.db.objects;

import java.util.Date;

import dao.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * An app-usage event kept until the sync sends it: the start or the end of a numbered session, with its time.
 * A session has one event of each type; storing one again throws SQLiteConstraintException.
 */
public final class AppUsageEvent {
    public static final String TABLENAME = "app_usage_events";
    public static final String TYPE_SESSION_STARTUP = "session_startup";
    public static final String TYPE_SESSION_END = "session_end";

    private AppUsageEvent() {
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (\"_id\" INTEGER PRIMARY KEY"
                + " AUTOINCREMENT, \"TYPE\" TEXT NOT NULL, \"SESSION\" TEXT NOT NULL, \"DATE\" INTEGER NOT NULL, UNIQUE (\"TYPE\", \"SESSION\"));");
    }

    public static void createSessionStartupEvent(DaoSession session, String sessionNumber, Date date) {
        insert(session, TYPE_SESSION_STARTUP, sessionNumber, date);
    }

    public static void createSessionEndEvent(DaoSession session, String sessionNumber, Date date) {
        insert(session, TYPE_SESSION_END, sessionNumber, date);
    }

    private static void insert(DaoSession session, String type, String sessionNumber, Date date) {
        session.getDatabase().execSQL("INSERT INTO " + TABLENAME + " (TYPE, SESSION, DATE) VALUES (?, ?, ?)",
                new Object[]{type, sessionNumber, date.getTime()});
    }
}

/*
 * Provides the SQL and argument binding that Room uses to delete one traffic row per MediaItem,
 * matching the row on action_alarm_notification_dismiss; bind fills that one placeholder with the
 * item's id.
 */
package app.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import app.model2.MediaItem;

public final class TrafficDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public TrafficDeleteAdapter(TunesDatabase_Impl tunesDb) {
        super(tunesDb);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `traffic` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(final SupportSQLiteStatement _statement, final Object item) {
        _statement.bindLong(1, ((MediaItem) item).id);
    }
}

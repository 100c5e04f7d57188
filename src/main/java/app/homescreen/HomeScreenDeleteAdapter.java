/*
 * Room adapter that deletes one home_screen row per Station by matching the row's key column
 * against the Station's trackId.
 */
package app.homescreen;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.priority.Station;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public HomeScreenDeleteAdapter(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override // EntityDeletionOrUpdateAdapter
    public String createQuery() {
        return "DELETE FROM `home_screen` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override // EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement statement, Object responseRecord) {
        // trackId is the value the insert adapters store in action_alarm_notification_dismiss, so
        // this matches the row they wrote.
        statement.bindLong(1, ((Station) responseRecord).trackId);
    }
}

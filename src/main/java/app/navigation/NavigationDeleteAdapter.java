/*
 * Room adapter that deletes the navigation row matching a Logger2's id, the value the insert
 * adapters bind to the key column. The caller must pass a Logger2, because any other object fails
 * the cast in bind.
 */
package app.navigation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class NavigationDeleteAdapter extends EntityDeletionOrUpdateAdapter {
    public NavigationDeleteAdapter(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override // EntityDeletionOrUpdateAdapter
    public String createQuery() {
        return "DELETE FROM `navigation` WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override // EntityDeletionOrUpdateAdapter
    public void bind(SupportSQLiteStatement statement, Object responseRecord) {
        statement.bindLong(1, ((Logger2) responseRecord).id);
    }
}

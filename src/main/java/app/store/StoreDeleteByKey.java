/*
 * Room adapter that deletes one AlarmRecord from the store table by matching
 * action_alarm_notification_dismiss, the same column StoreUpdate uses as its WHERE key.
 */
package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.AlarmRecord;

public final class StoreDeleteByKey extends EntityDeletionOrUpdateAdapter {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        // Only this field is bound, to the single placeholder, so the record's other fields have
        // no effect on which row is deleted.
        supportSQLiteStatement.bindLong(1, ((AlarmRecord) obj).actionAlarmNotificationDismiss);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM `store` WHERE `action_alarm_notification_dismiss` = ?";
    }

    public StoreDeleteByKey(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}

/*
 * Room adapter that rewrites every column of an existing store row from an AlarmRecord, locating
 * the row by action_alarm_notification_dismiss. Placeholders 1 to 13 carry the new values in SET
 * order, and placeholder 14 carries the key for the WHERE clause, so bind must stay in step with
 * createQuery on both counts. If no row has that key, the statement changes nothing.
 */
package app.store;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.AlarmRecord;

public final class StoreUpdate extends EntityDeletionOrUpdateAdapter {
    @Override // androidx.room.EntityDeletionOrUpdateAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AlarmRecord alarmRecord = (AlarmRecord) obj;
        // The key is also written back into its own column; because index 14 binds the same field,
        // the stored key value stays the same.
        supportSQLiteStatement.bindLong(1, alarmRecord.actionAlarmNotificationDismiss);
        supportSQLiteStatement.bindLong(2, alarmRecord.addEventReminder);
        String bundle = alarmRecord.bundle;
        if (bundle == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, bundle);
        }
        String delete = alarmRecord.delete;
        if (delete == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, delete);
        }
        // A null details or item is bound as NULL instead of being unboxed, matching the insert
        // adapters.
        Integer details = alarmRecord.details;
        if (details == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindLong(5, details.intValue());
        }
        String dividers = alarmRecord.dividers;
        if (dividers == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, dividers);
        }
        Long item = alarmRecord.item;
        if (item == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, item.longValue());
        }
        supportSQLiteStatement.bindLong(8, alarmRecord.searched);
        supportSQLiteStatement.bindLong(9, alarmRecord.external);
        // The booleans are stored as 1 or 0, as the insert adapters do, so filters such as
        // hardware_model = 1 still match after an update.
        supportSQLiteStatement.bindLong(10, alarmRecord.headline ? 1L : 0L);
        String started = alarmRecord.started;
        if (started == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, started);
        }
        supportSQLiteStatement.bindLong(12, alarmRecord.hardwareModel ? 1L : 0L);
        String addProgramReminder = alarmRecord.addProgramReminder;
        if (addProgramReminder == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, addProgramReminder);
        }
        // This is the same field as index 1, so the WHERE matches the row whose key equals the
        // record's; for example, a record with key 5 updates only the row holding 5.
        supportSQLiteStatement.bindLong(14, alarmRecord.actionAlarmNotificationDismiss);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its change, raising
        // an error to the caller instead of skipping or replacing the row.
        return "UPDATE OR ABORT `store` SET `action_alarm_notification_dismiss` = ?,`add_event_reminder` = ?,`bundle` = ?,`delete` = ?,`details` = ?,`dividers` = ?,`item` = ?,`searched` = ?,`external` = ?,`headline` = ?,`started` = ?,`hardware_model` = ?,`add_program_reminder` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    public StoreUpdate(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}

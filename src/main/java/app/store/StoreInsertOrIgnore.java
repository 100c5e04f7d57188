/*
 * Room insertion adapter that writes an AlarmRecord as one row of the store table and drops it
 * silently when it conflicts with a table constraint. bind copies the record's thirteen fields
 * into placeholders 1 to 13 in the same order as the column list in createQuery, so the two must
 * always change together. Nullable reference fields become SQL NULL, and booleans are stored as 1
 * or 0.
 */
package app.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.AlarmRecord;

public final class StoreInsertOrIgnore extends EntityInsertionAdapter {
    @Override // androidx.room.EntityInsertionAdapter
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        AlarmRecord alarmRecord = (AlarmRecord) obj;
        // Index 1 feeds nullif(?, 0): a value of 0 is inserted as NULL, and for an INTEGER PRIMARY
        // KEY column SQLite then picks a fresh id instead of storing 0.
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
        Integer details = alarmRecord.details;
        // details is an Integer, so a null box is bound as NULL; unboxing it would throw.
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
        // item is a Long and follows the same rule: null goes in as NULL, any other value as its
        // long.
        Long item = alarmRecord.item;
        if (item == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindLong(7, item.longValue());
        }
        // searched and external are primitives, so they are bound directly and are never NULL.
        supportSQLiteStatement.bindLong(8, alarmRecord.searched);
        supportSQLiteStatement.bindLong(9, alarmRecord.external);
        // A true headline is stored as 1L and a false one as 0L.
        supportSQLiteStatement.bindLong(10, alarmRecord.headline ? 1L : 0L);
        String started = alarmRecord.started;
        if (started == null) {
            supportSQLiteStatement.bindNull(11);
        } else {
            supportSQLiteStatement.bindString(11, started);
        }
        // hardware_model uses the same 1/0 scheme, which is what the delete filtering on
        // hardware_model = 1 relies on.
        supportSQLiteStatement.bindLong(12, alarmRecord.hardwareModel ? 1L : 0L);
        String addProgramReminder = alarmRecord.addProgramReminder;
        if (addProgramReminder == null) {
            supportSQLiteStatement.bindNull(13);
        } else {
            supportSQLiteStatement.bindString(13, addProgramReminder);
        }
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // On a conflict the existing row is kept and this insert is dropped without an error,
        // whereas StoreInsertOrReplace swaps the old row for the new one.
        return "INSERT OR IGNORE INTO `store` (`action_alarm_notification_dismiss`,`add_event_reminder`,`bundle`,`delete`,`details`,`dividers`,`item`,`searched`,`external`,`headline`,`started`,`hardware_model`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public StoreInsertOrIgnore(TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
    }
}

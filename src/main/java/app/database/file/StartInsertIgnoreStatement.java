/*
 * Writes an Identifiable into the start table with INSERT OR IGNORE, so a row that breaks a
 * uniqueness or key constraint is skipped rather than failing; bind fills the five placeholders in
 * column order.
 */
package app.database.file;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import analytics.Identifiable;

public final class StartInsertIgnoreStatement extends EntityInsertionAdapter {
    public StartInsertIgnoreStatement(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        final Identifiable entity = (Identifiable) o;
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.blurred);
        statement.bindLong(3, entity.eventReminder);
        final int _tmp;
        // The boolean episode goes in as 1 or 0, and a null programReminder as SQL NULL.
        _tmp = entity.episode ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.programReminder == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.programReminder);
        }
    }

    @Override
    public String createQuery() {
        // nullif(?, 0) puts NULL rather than 0 in the key column when id is 0.
        String _query = "INSERT OR IGNORE INTO `start` (`action_alarm_notification_dismiss`,`blurred`,`add_event_reminder`,`episode`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?)";
        return _query;
    }
}

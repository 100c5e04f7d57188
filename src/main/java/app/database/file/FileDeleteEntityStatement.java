/*
 * Deletes one file row per FileRecord passed to it, matching action_alarm_notification_dismiss
 * against the record's id; no other field of the record is read.
 */
package app.database.file;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

import model.FileRecord;

public final class FileDeleteEntityStatement extends EntityDeletionOrUpdateAdapter {
    public FileDeleteEntityStatement(TunesDatabase __db) {
        super(__db);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        // The cast means any object other than a FileRecord throws ClassCastException here.
        statement.bindLong(1, ((FileRecord) o).id);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM `file` WHERE `action_alarm_notification_dismiss` = ?";
        return _query;
    }
}

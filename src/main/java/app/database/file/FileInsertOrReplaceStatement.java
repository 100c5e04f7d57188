/*
 * Writes a FileRecord into the file table with SQLite's INSERT OR REPLACE: when the new row
 * conflicts with a uniqueness or key constraint, the existing row is deleted and this one inserted
 * in its place.
 */
package app.database.file;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;

import model.FileRecord;

public final class FileInsertOrReplaceStatement extends EntityInsertionAdapter {
    public FileInsertOrReplaceStatement(TunesDatabase __db) {
        super(__db);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object o) {
        final FileRecord entity = (FileRecord) o;
        // Binding order mirrors the column order in createQuery, so both must change together.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.favorite);
        statement.bindLong(3, entity.alarm);
        statement.bindDouble(4, entity.clicked);
        statement.bindDouble(5, entity.device);
        // Each nullable field is bound as SQL NULL when absent; handing a null boxed number to
        // bindDouble would throw on unboxing.
        if (entity.dismiss == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.dismiss);
        }
        if (entity.edit == null) {
            statement.bindNull(7);
        } else {
            statement.bindDouble(7, entity.edit);
        }
        if (entity.enabled == null) {
            statement.bindNull(8);
        } else {
            statement.bindDouble(8, entity.enabled);
        }
        if (entity.format == null) {
            statement.bindNull(9);
        } else {
            statement.bindDouble(9, entity.format);
        }
        if (entity.history == null) {
            statement.bindNull(10);
        } else {
            statement.bindDouble(10, entity.history);
        }
        if (entity.image == null) {
            statement.bindNull(11);
        } else {
            statement.bindDouble(11, entity.image);
        }
        final int _tmp;
        // Stored as 1 for true and 0 for false, matching the hardware_model = 1 test in
        // FileDeleteBeforeFavoriteQuery.
        _tmp = entity.hardware ? 1 : 0;
        statement.bindLong(12, _tmp);
        if (entity.programReminder == null) {
            statement.bindNull(13);
        } else {
            statement.bindString(13, entity.programReminder);
        }
    }

    @Override
    public String createQuery() {
        // With id 0, nullif(?, 0) writes NULL into the key column instead of 0.
        String _query = "INSERT OR REPLACE INTO `file` (`action_alarm_notification_dismiss`,`add_favorite`,`alarm`,`clicked`,`device`,`dismiss`,`edit`,`enabled`,`format`,`history`,`image`,`hardware_model`,`add_program_reminder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }
}

/*
 * Writes one SequenceEntity into the sequence table per insert. With INSERT OR REPLACE, when the
 * new row clashes with an existing one on a unique or key constraint, SQLite deletes the old row
 * first, so an entity with an existing key overwrites it. Room compiles createQuery once and calls
 * bind for each entity. bind fills the thirteen placeholders in column-list order, so query and
 * bind indexes must change together.
 */
package app.sequence;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import entities.SequenceEntity;
import converters.ImageConverter;
import model.ImageRef;

public final class InsertReplaceSequenceAdapter extends EntityInsertionAdapter<SequenceEntity> {
    /**
     * Owning DAO, kept only so bind can reach its image converter.
     */
    public final SequenceDao_Impl __SequenceDao_Impl;

    public InsertReplaceSequenceAdapter(SequenceDao_Impl dao, TunesDatabase_Impl __db) {
        super(__db);
        this.__SequenceDao_Impl = dao;
    }

    @Override
    public final String createQuery() {
        // nullif turns a bound key of 0 into NULL, so an entity whose key is still 0 is written
        // with a NULL key instead of 0.
        String _query = "INSERT OR REPLACE INTO `sequence` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`add_program_reminder`,`identify`,`inserted`,`integrity`,`production`,`retail`,`yesterday`,`add_event_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
        return _query;
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, SequenceEntity value) {
        statement.bindLong(1, value.actionAlarmNotificationDismiss);
        // Each nullable field gets bindNull; otherwise text goes to bindString and the boxed
        // numbers at 6 to 8 are unboxed and widened to long.
        if (value.filterSelectedOrigin == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.filterSelectedOrigin);
        }
        statement.bindLong(3, value.genreId);
        if (value.addProgramReminder == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.addProgramReminder);
        }
        if (value.identify == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, value.identify);
        }
        if (value.inserted == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, value.inserted.longValue());
        }
        if (value.integrity == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, value.integrity.intValue());
        }
        if (value.production == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, value.production.intValue());
        }
        if (value.retail == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, value.retail);
        }
        if (value.yesterday == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, value.yesterday);
        }
        statement.bindLong(11, value.addEventReminder);
        int _tmp;
        // Stored as 1 or 0; DeleteStaleSequenceQuery matches rows where it is 1.
        _tmp = value.hardwareModel ? 1 : 0;
        statement.bindLong(12, (long)_tmp);
        ImageConverter _this = this.__SequenceDao_Impl.__imageConverter;
        ImageRef image = value.imageId;
        // Null check on the converter.
        _this.getClass();
        // Only the image's id is stored, so imageId must be non-null or this throws
        // NullPointerException.
        statement.bindLong(13, image.id);
    }
}

/*
 * Rewrites existing exceptions rows from ExceptionEntity objects through Room's update adapter,
 * locating each row by its id. The adapter prepares the UPDATE from createQuery and then calls
 * bind per entity, filling nine SET values in column order and then the WHERE key. Strings and
 * numbers are bound directly, the boolean as 1 or 0, and the image and times objects are reduced
 * to numbers read from them. The DAO's converters are only checked to be present. A constraint
 * clash aborts the statement.
 */
package app.database;

import model.BreachReport;
import model.ImageRef;
import report.BreachReportConverter;
import converter.ImageConverter;
import entity.ExceptionEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class ExceptionUpdate extends androidx.room.EntityDeletionOrUpdateAdapter {
    /**
     * The owning DAO, read in bind only for its two converter fields.
     */
    public final ExceptionDaoImpl dao;

    public ExceptionUpdate(ExceptionDaoImpl exceptionDaoImpl, TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
        this.dao = exceptionDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        ExceptionEntity exceptionEntity = (ExceptionEntity) obj;
        // Unlike the inserts, the SQL has no nullif here, so the id is written back as is, for
        // example 0 stays 0.
        supportSQLiteStatement.bindLong(1, exceptionEntity.id);
        String backups = exceptionEntity.backups;
        // Nullable strings take bindNull because bindString does not accept null; slots 3 and 6
        // repeat this.
        if (backups == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, backups);
        }
        String filterSelectedOrigin = exceptionEntity.filterSelectedOrigin;
        if (filterSelectedOrigin == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, filterSelectedOrigin);
        }
        supportSQLiteStatement.bindLong(4, exceptionEntity.genreId);
        supportSQLiteStatement.bindLong(5, exceptionEntity.addEventReminder);
        String addProgramReminder = exceptionEntity.addProgramReminder;
        if (addProgramReminder == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, addProgramReminder);
        }
        // true becomes 1 and false 0, matching the encoding the inserts use and the hardware_model
        // = 1 delete expects.
        supportSQLiteStatement.bindLong(7, (long) (exceptionEntity.hardwareModel ? 1 : 0));
        ImageConverter imageConverter = this.dao.actionConverter;
        ImageRef imageRef = exceptionEntity.image;
        // getClass() only makes a null converter throw NullPointerException before the image id is
        // bound; a null image also throws.
        imageConverter.getClass();
        supportSQLiteStatement.bindLong(8, imageRef.id);
        BreachReportConverter breachReportConverter = this.dao.genreConverter;
        BreachReport breachReport = exceptionEntity.times;
        // Same presence check for the second converter; a null times throws when its value is
        // read.
        breachReportConverter.getClass();
        supportSQLiteStatement.bindLong(9, breachReport.value);
        // Slot 10 is the WHERE key, so the same id both selects the row and is rewritten into slot
        // 1, leaving the key unchanged.
        supportSQLiteStatement.bindLong(10, exceptionEntity.id);
    }

    @Override
    public final String createQuery() {
        // OR ABORT undoes only this statement's changes on a constraint clash; slot order must
        // match bind indices 1 to 10.
        return "UPDATE OR ABORT `exceptions` SET `action_alarm_notification_dismiss` = ?,`backups` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ?,`times` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }
}

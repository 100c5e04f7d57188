/*
 * Writes ExceptionEntity objects into the exceptions table through Room's insertion adapter,
 * silently skipping any row that clashes with an existing key or constraint. The adapter prepares
 * the statement from createQuery and then calls bind for each entity, which fills the nine
 * placeholders in column order. Strings and numbers are bound directly, the boolean as 1 or 0, and
 * the image and times objects are reduced to numbers read from them. The converters held by the
 * owning DAO are only checked to be present.
 */
package app.database;

import model.BreachReport;
import model.ImageRef;
import report.BreachReportConverter;
import converter.ImageConverter;
import entity.ExceptionEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class ExceptionInsertIgnore extends androidx.room.EntityInsertionAdapter {
    /**
     * The owning DAO, read in bind only for its two converter fields.
     */
    public final ExceptionDaoImpl dao;

    public ExceptionInsertIgnore(ExceptionDaoImpl exceptionDaoImpl, TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
        this.dao = exceptionDaoImpl;
    }

    @Override
    public final void bind(SupportSQLiteStatement supportSQLiteStatement, Object obj) {
        ExceptionEntity exceptionEntity = (ExceptionEntity) obj;
        // Slot 1 is wrapped in nullif(?, 0) by the SQL, so an id of 0 is inserted as NULL while an
        // id of 7 stays 7.
        supportSQLiteStatement.bindLong(1, exceptionEntity.id);
        String backups = exceptionEntity.backups;
        // Nullable strings take bindNull because bindString does not accept null; slots 3 and 6
        // repeat this pattern.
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
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the hardware_model =
        // 1 delete depends on this encoding.
        supportSQLiteStatement.bindLong(7, (long) (exceptionEntity.hardwareModel ? 1 : 0));
        ImageConverter imageConverter = this.dao.actionConverter;
        ImageRef imageRef = exceptionEntity.image;
        // getClass() only makes a null converter fail with NullPointerException; the ImageRef is
        // then reduced to its id, and a null image also throws.
        imageConverter.getClass();
        supportSQLiteStatement.bindLong(8, imageRef.id);
        BreachReportConverter breachReportConverter = this.dao.genreConverter;
        BreachReport breachReport = exceptionEntity.times;
        // Same presence check for the second converter; the BreachReport contributes its value
        // field, and a null times throws.
        breachReportConverter.getClass();
        supportSQLiteStatement.bindLong(9, breachReport.value);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE skips a conflicting row without error; placeholder order must match bind
        // indices 1 to 9 exactly.
        return "INSERT OR IGNORE INTO `exceptions` (`action_alarm_notification_dismiss`,`backups`,`filter_selected_origin`,`genre_id`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`,`times`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }
}

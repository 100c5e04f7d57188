/*
 * A Room insertion adapter that writes one ServiceModuleTwo into suppress with INSERT OR IGNORE. A
 * row that conflicts with an existing key is skipped, and the stored row stays as it was. bind
 * maps the entity's fields onto the eight placeholders in column order and reads converter
 * instances from the owning SuppressDao.
 */
package app.db.suppress;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import converters.BreachReportConverter;

import images.ImageConverter;

import model.BreachReport;
import model.ImageRef;
import model.ServiceModuleTwo;

public final class SuppressInsertIgnore extends EntityInsertionAdapter {

    public final SuppressDao dao;

    public SuppressInsertIgnore(SuppressDao _dao, TunesDatabase_Impl tunesDatabase_Impl) {
        super(tunesDatabase_Impl);
        dao = _dao;
    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0. For example, id 0 is written as NULL,
        // while id 7 is written as 7.
        return "INSERT OR IGNORE INTO `suppress` (`action_alarm_notification_dismiss`,`filter_selected_origin`,`genre_id`,`breach_report`,`add_event_reminder`,`add_program_reminder`,`hardware_model`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }

    public final void bind(SupportSQLiteStatement stmt, ServiceModuleTwo entity) {
        stmt.bindLong(1, entity.id);
        // A null string goes through bindNull. Only non-null text reaches bindString.
        String text = entity.filterSelectedOrigin;
        if (text == null)
            stmt.bindNull(2);
        else
            stmt.bindString(2, text);
        stmt.bindLong(3, entity.genreId);
        BreachReportConverter breachConverter = dao.breachConverter;
        BreachReport breachReport = entity.breachReport;
        // getClass() only forces a null check on the converter. The stored number is the
        // BreachReport's own value field, read directly.
        breachConverter.getClass();
        stmt.bindLong(4, breachReport.value);
        stmt.bindLong(5, entity.addEventReminder);
        text = entity.addProgramReminder;
        if (text == null) stmt.bindNull(6);
        else stmt.bindString(6, text);
        // The boolean is stored as the integer 1 for true or 0 for false.
        stmt.bindLong(7, (long) (entity.hardwareModel ? 1 : 0));
        ImageConverter imageConverter = dao.imageConverter;
        ImageRef imageRef = entity.image;
        imageConverter.getClass();
        stmt.bindLong(8, imageRef.value);
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        this.bind(stmt, (ServiceModuleTwo) entity);
    }
}

/*
 * A Room update adapter that rewrites every column of the suppress row matching a
 * ServiceModuleTwo's id. UPDATE OR ABORT makes a constraint violation fail the statement instead
 * of skipping it. bind fills the eight SET placeholders in column order, then the WHERE key, and
 * reads converters from the owning SuppressDao.
 */
package app.db.suppress;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import converters.BreachReportConverter;

import images.ImageConverter;

import model.BreachReport;
import model.ImageRef;
import model.ServiceModuleTwo;

public final class SuppressUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public final SuppressDao dao;

    public SuppressUpdateAdapter(SuppressDao _dao, TunesDatabase_Impl database) {
        super(database);
        this.dao = _dao;
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `suppress` SET `action_alarm_notification_dismiss` = ?,`filter_selected_origin` = ?,`genre_id` = ?,`breach_report` = ?,`add_event_reminder` = ?,`add_program_reminder` = ?,`hardware_model` = ?,`image_id` = ? WHERE `action_alarm_notification_dismiss` = ?";
    }

    public final void bind(SupportSQLiteStatement statement, ServiceModuleTwo entity) {
        statement.bindLong(1, entity.id);
        String text = entity.filterSelectedOrigin;
        if (text == null)
            statement.bindNull(2);
        else
            statement.bindString(2, text);
        statement.bindLong(3, entity.genreId);
        BreachReportConverter breachConverter = dao.breachConverter;
        BreachReport breachReport = entity.breachReport;
        // This only checks that the converter is not null. The value written is breachReport.value
        // itself.
        breachConverter.getClass();
        statement.bindLong(4, breachReport.value);
        statement.bindLong(5, entity.addEventReminder);
        text = entity.addProgramReminder;
        if (text == null) statement.bindNull(6);
        else statement.bindString(6, text);
        // The boolean is stored as 1 or 0.
        statement.bindLong(7, (long) (entity.hardwareModel ? 1 : 0));
        ImageConverter imageConverter = dao.imageConverter;
        ImageRef imageRef = entity.image;
        imageConverter.getClass();
        statement.bindLong(8, imageRef.value);
        // Placeholder 9 is the WHERE key, so the id is bound a second time. For example, id 12
        // sets the key column to 12 again and updates only the row whose key is already 12.
        statement.bindLong(9, entity.id);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        this.bind(statement, (ServiceModuleTwo) entity);
    }
}

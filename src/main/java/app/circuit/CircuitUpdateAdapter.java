/*
 * Rewrites an existing circuit row in place, found by action_alarm_notification_dismiss. bind
 * fills the seven SET placeholders and then the WHERE key, eight positions in all. Room's handle
 * binds and executes the statement for each entity and adds up the rows affected. An entity with
 * no matching row changes nothing and adds 0 to that total.
 */
package app.circuit;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.Circuit;
import app.priority.Priority;

/**
 * Update adapter for {@link Circuit}
 */
public final class CircuitUpdateAdapter extends EntityDeletionOrUpdateAdapter {

    public final CircuitDao dao;

    public CircuitUpdateAdapter(CircuitDao dao, TunesDatabase_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation undo this statement and throw. The key is set to
        // the same id it is matched on, so the key itself never changes.
        return "UPDATE OR ABORT `circuit` SET `action_alarm_notification_dismiss` = ?," +
                "`problem` = ?,`add_event_reminder` = ?,`computed` = ?,`team_name` = ?," +
                "`stopped` = ?,`add_program_reminder` = ?" +
                " WHERE `action_alarm_notification_dismiss` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object item) {
        Circuit entity = (Circuit) item;
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.problem);
        stmt.bindLong(3, entity.addEventReminder);
        Priority priority = entity.priority;
        // Writes the priority's code into computed; a null priority throws NullPointerException
        // here.
        stmt.bindLong(4, priority.code);
        String teamName = entity.teamName;
        // Null strings go through bindNull, because bindString rejects null.
        if (teamName == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, teamName);
        }

        String stopped = entity.stopped;
        if (stopped == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, stopped);
        }

        String addProgramReminder = entity.addProgramReminder;
        if (addProgramReminder == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, addProgramReminder);
        }

        // Position 8 is the WHERE key, bound to the same id as position 1.
        stmt.bindLong(8, entity.id);

    }
}

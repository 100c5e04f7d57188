/*
 * Writes a Circuit into the circuit table with INSERT OR REPLACE. If the new row conflicts with an
 * existing one on a constraint, SQLite deletes the old row and inserts this one. bind fills the
 * seven placeholders in the same order as the column list in createQuery.
 */
package app.circuit;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import model.Circuit;
import app.priority.Priority;

public final class CircuitReplaceAdapter extends EntityInsertionAdapter {

    public final CircuitDao dao;

    public CircuitReplaceAdapter(CircuitDao dao, TunesDatabase_Impl database) {
        super(database);
        this.dao = dao;    }

    @Override
    public final String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so that value never matches an existing key and
        // replaces nothing on that column.
        return "INSERT OR REPLACE INTO `circuit` (`action_alarm_notification_dismiss`," +
                "`problem`,`add_event_reminder`,`computed`,`team_name`,`stopped`," +
                "`add_program_reminder`)" +
                " VALUES (nullif(?, 0),?,?,?,?,?,?)";

    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object item) {
        Circuit entity = (Circuit) item;
        stmt.bindLong(1, entity.id);
        stmt.bindLong(2, entity.problem);
        stmt.bindLong(3, entity.addEventReminder);
        Priority priority = entity.priority;
        // The priority's code goes into computed; a null priority throws NullPointerException
        // here.
        stmt.bindLong(4, priority.code);
        String teamName = entity.teamName;
        // Null strings need bindNull, because bindString rejects null; the same applies to
        // positions 6 and 7 below.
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

    }
}

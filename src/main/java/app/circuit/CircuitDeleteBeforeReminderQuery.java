/*
 * Shared statement that deletes circuit rows whose add_event_reminder is below its one bound
 * value; callers acquire it, bind position 1, execute it, then release it.
 */
package app.circuit;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CircuitDeleteBeforeReminderQuery extends SharedSQLiteStatement {


    public CircuitDeleteBeforeReminderQuery(TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_event_reminder < ?";
    }


}

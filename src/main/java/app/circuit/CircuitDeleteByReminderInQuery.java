/*
 * Shared statement with exactly one placeholder inside IN, so it compares add_event_reminder with
 * a single bound value, just as = would.
 */
package app.circuit;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CircuitDeleteByReminderInQuery extends SharedSQLiteStatement {

    public CircuitDeleteByReminderInQuery(TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE add_event_reminder IN (?)";
    }

}

/*
 * Shared statement whose one placeholder takes an action_alarm_notification_dismiss value;
 * executing it removes the rows holding exactly that value and reports how many went.
 */
package app.circuit;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

/**
 * Prepackaged query deleting a circuit by its id
 */
public final class CircuitDeleteByIdQuery extends SharedSQLiteStatement {

    public CircuitDeleteByIdQuery(TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit WHERE action_alarm_notification_dismiss = ?";
    }


}

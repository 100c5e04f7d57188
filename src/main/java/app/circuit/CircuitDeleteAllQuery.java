/*
 * Shared, reusable statement that removes every row from the circuit table each time it is
 * executed.
 */
package app.circuit;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CircuitDeleteAllQuery extends SharedSQLiteStatement {


    public CircuitDeleteAllQuery(TunesDatabase_Impl db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM circuit";
    }

}

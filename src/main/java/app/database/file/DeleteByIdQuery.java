/*
 * Supplies Room with a reusable DELETE on the countries table that removes every row whose
 * action_alarm_notification_dismiss equals the single bound parameter.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class DeleteByIdQuery extends SharedSQLiteStatement {
    public DeleteByIdQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM countries WHERE action_alarm_notification_dismiss = ?";
    }
}

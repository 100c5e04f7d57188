/*
 * Supplies the reusable statement that CountryDao.deleteBeforeReminder binds to one timestamp,
 * deleting countries rows whose add_event_reminder is strictly lower.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteBeforeReminderQuery extends SharedSQLiteStatement {
    public CountryDeleteBeforeReminderQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM countries WHERE add_event_reminder < ?";
        return _query;
    }
}

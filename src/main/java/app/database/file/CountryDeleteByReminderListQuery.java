/*
 * Supplies a reusable delete on countries; its lone placeholder inside IN (?) takes one value, so
 * rows match when add_event_reminder equals it.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteByReminderListQuery extends SharedSQLiteStatement {
    public CountryDeleteByReminderListQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM countries WHERE add_event_reminder IN (?)";
        return _query;
    }
}

/*
 * Supplies a shared, reusable SQL statement that removes every row of the countries table each
 * time it is executed.
 */
package app.database.file;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class CountryDeleteAllQuery extends SharedSQLiteStatement {
    public CountryDeleteAllQuery(TunesDatabase_Impl __db) {
        super(__db);
    }

    @Override
    public String createQuery() {
        String _query = "DELETE FROM countries";
        return _query;
    }
}

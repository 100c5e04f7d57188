/*
 * Reusable Room statement that removes every row from the navigation table and has nothing to
 * bind.
 */
package app.navigation;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class NavigationDeleteAllQuery extends SharedSQLiteStatement {

    public NavigationDeleteAllQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM navigation";
    }
}

/*
 * Reusable Room statement that deletes navigation rows whose add_event_reminder equals the bound
 * value; the IN list has one placeholder, so it matches exactly one value.
 */
package app.navigation;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class NavigationDeleteInEventReminderQuery extends SharedSQLiteStatement {

    public NavigationDeleteInEventReminderQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM navigation WHERE add_event_reminder IN (?)";
    }
}

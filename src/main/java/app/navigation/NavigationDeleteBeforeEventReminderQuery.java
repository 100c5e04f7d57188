/*
 * Reusable Room statement that removes all navigation rows whose add_event_reminder, the Logger2
 * timestamp, is strictly below the bound value; NavigationDao_Impl.deleteById runs it.
 */
package app.navigation;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class NavigationDeleteBeforeEventReminderQuery extends SharedSQLiteStatement {

    public NavigationDeleteBeforeEventReminderQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM navigation WHERE add_event_reminder < ?";
    }
}

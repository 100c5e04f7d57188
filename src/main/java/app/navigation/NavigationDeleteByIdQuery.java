/*
 * Reusable Room statement that deletes the navigation row whose key column, which holds the
 * Logger2 id, equals the single bound value.
 */
package app.navigation;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class NavigationDeleteByIdQuery extends SharedSQLiteStatement {

    public NavigationDeleteByIdQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM navigation WHERE action_alarm_notification_dismiss = ?";
    }
}

/*
 * Reusable Room statement that deletes the home_screen row whose key column, which holds a
 * Station's trackId, equals the single bound value.
 */
package app.homescreen;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenDeleteByIdQuery extends SharedSQLiteStatement {

    public HomeScreenDeleteByIdQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM home_screen WHERE action_alarm_notification_dismiss = ?";
    }
}

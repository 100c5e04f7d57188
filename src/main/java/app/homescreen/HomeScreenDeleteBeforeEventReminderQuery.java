/*
 * Reusable Room statement that deletes home_screen rows stored with hardware_model 1, which the
 * adapters write for a live Station, when their add_event_reminder is below the bound value.
 */
package app.homescreen;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenDeleteBeforeEventReminderQuery extends SharedSQLiteStatement {

    public HomeScreenDeleteBeforeEventReminderQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM home_screen WHERE hardware_model = 1 AND add_event_reminder < ?";
    }
}

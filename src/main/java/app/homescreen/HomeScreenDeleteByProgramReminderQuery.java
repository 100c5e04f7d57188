/*
 * Reusable Room statement that deletes every home_screen row whose add_program_reminder, where the
 * adapters store a Station's url, equals the bound value.
 */
package app.homescreen;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class HomeScreenDeleteByProgramReminderQuery extends SharedSQLiteStatement {

    public HomeScreenDeleteByProgramReminderQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM home_screen WHERE add_program_reminder = ?";
    }
}

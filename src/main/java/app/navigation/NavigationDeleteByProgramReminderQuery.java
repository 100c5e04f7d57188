/*
 * Reusable Room statement that deletes every navigation row whose add_program_reminder, where a
 * Logger2's key is stored, equals the bound value.
 */
package app.navigation;

import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class NavigationDeleteByProgramReminderQuery extends SharedSQLiteStatement {

    public NavigationDeleteByProgramReminderQuery(TunesDatabase_Impl database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM navigation WHERE add_program_reminder = ?";
    }
}

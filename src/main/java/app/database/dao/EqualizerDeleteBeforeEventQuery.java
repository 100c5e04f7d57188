/*
 * Room shared statement that deletes equalizer rows whose add_event_reminder is below the value
 * bound at index 1. The caller binds that value before executing.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class EqualizerDeleteBeforeEventQuery extends SharedSQLiteStatement
{
	public EqualizerDeleteBeforeEventQuery(@NonNull TunesDatabase_Impl __db)
	{
		super(__db);
	}

	@Override
	@NonNull
	public String createQuery()
	{
		return "DELETE FROM equalizer WHERE add_event_reminder < ?";
	}
}

/*
 * Room shared statement that deletes equalizer rows whose add_event_reminder matches the one value
 * bound at index 1. A single-placeholder IN list behaves as equality.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class EqualizerDeleteByEventQuery extends SharedSQLiteStatement
{
	public EqualizerDeleteByEventQuery(@NonNull TunesDatabase_Impl __db)
	{
		super(__db);
	}

	@Override
	@NonNull
	public String createQuery()
	{
		return "DELETE FROM equalizer WHERE add_event_reminder IN (?)";
	}
}

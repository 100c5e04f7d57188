/*
 * Room shared statement that deletes equalizer rows whose add_program_reminder equals the value
 * bound at index 1. Room reuses its compiled form between acquire and release.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class EqualizerDeleteByProgramQuery extends SharedSQLiteStatement
{
	public EqualizerDeleteByProgramQuery(@NonNull TunesDatabase_Impl __db)
	{
		super(__db);
	}

	@Override
	@NonNull
	public String createQuery()
	{
		return "DELETE FROM equalizer WHERE add_program_reminder = ?";
	}
}

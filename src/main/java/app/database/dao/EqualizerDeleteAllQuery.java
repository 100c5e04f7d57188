/*
 * Room shared statement that deletes every row of the equalizer table. Room keeps one compiled
 * copy and reuses it between acquire and release.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

public final class EqualizerDeleteAllQuery extends SharedSQLiteStatement
{
	public EqualizerDeleteAllQuery(@NonNull TunesDatabase_Impl __db)
	{
		super(__db);
	}

	@Override
	@NonNull
	public String createQuery()
	{
		return "DELETE FROM equalizer";
	}
}

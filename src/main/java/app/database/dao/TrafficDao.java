/*
 * Reads and writes the traffic table through Room and maps each row to a MediaItem. Each query
 * acquires a pooled RoomSQLiteQuery, binds its arguments and reads a cursor whose columns are
 * looked up by name. The cursor is closed and the query released in a finally block. Each write
 * runs inside a database transaction that is marked successful only after the statement or adapter
 * returns, so an exception rolls the change back. Shared statements held in fields are acquired
 * per call and released after the transaction ends; ID-list statements are compiled per call with
 * one placeholder per element.
 */
package app.database.dao;

import static dbutil.ColumnIndexHelper.getColumnIndexOrThrow;
import static dbutil.CursorHelper.query;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;

import base.BaseDao;
import converter.ImageConverter;
import dbutil.QueryStringHelper;
import entity.BaseEntity;
import analytics.Identifiable;
import image.ImageRef;
import app.model2.MediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TrafficDao extends BaseDao
{
	/**
	 * Room database that every query and transaction here runs on; it is the constructor's
	 * argument.
	 */
	public final RoomDatabase database;
	/**
	 * Used only by delete(), which passes it a MediaItem and returns the count it reports.
	 */
	public final TrafficUpdateAdapter deletionAdapter;
	public final TrafficDeleteByIdQuery deleteByIdQuery;
	public final TrafficDeleteQuery deleteByDateQuery;
	/**
	 * Used by insertAndReturnId, while insert and insertAll use insertAdapter, so those paths
	 * differ only in which adapter writes the row.
	 */
	public final TrafficInsertOrReplaceAdapter replaceAdapter;
	public final TrafficInsertAdapter insertAdapter;
	public final ImageConverter converters;

	/**
	 * Builds the adapters and shared statements against the given database; the adapters also
	 * receive this DAO.
	 */
	public TrafficDao(@NonNull TunesDatabase_Impl __db)
	{
		this.converters = new ImageConverter();
		this.database = __db;
		this.insertAdapter = new TrafficInsertAdapter(this, __db);
		this.replaceAdapter = new TrafficInsertOrReplaceAdapter(this, __db);
		new TrafficDeleteAdapter(__db);
		this.deletionAdapter = new TrafficUpdateAdapter(this, __db);
		new TrafficUpdateQuery(__db);
		new TrafficClearQuery(__db);
		this.deleteByDateQuery = new TrafficDeleteQuery(__db);
		new TrafficCountQuery(__db);
		new TrafficSelectAllQuery(__db);
		this.deleteByIdQuery = new TrafficDeleteByIdQuery(__db);
	}

	/**
	 * Returns up to limit rows as MediaItems, newest add_event_reminder first; an empty table
	 * gives an empty list. SQLite treats a negative LIMIT as no bound, so limit -1 returns every
	 * row.
	 */
	@Override
	@NonNull
	public List getLatest(int limit)
	{
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM traffic ORDER BY add_event_reminder DESC LIMIT ?", 1);
		_statement.bindLong(1, limit);
		// Room's guard against making this blocking call inside a suspending transaction; it runs
		// before the query touches the database.
		this.database.assertNotSuspendingTransaction();
		Cursor _cursor = query(this.database, _statement, false, null);
		try
		{
			// Column positions are found by name once, before the loop, so each row is read by
			// index and the table's column order does not matter.
			int _cursorIndexOfColumn = getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			int _cursorIndexOfColumn2 = getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			int _cursorIndexOfColumn3 = getColumnIndexOrThrow(_cursor, "genre_id");
			int _cursorIndexOfColumn4 = getColumnIndexOrThrow(_cursor, "add_event_reminder");
			int _cursorIndexOfColumn5 = getColumnIndexOrThrow(_cursor, "add_program_reminder");
			int _cursorIndexOfColumn6 = getColumnIndexOrThrow(_cursor, "hardware_model");
			int _cursorIndexOfColumn7 = getColumnIndexOrThrow(_cursor, "image_id");
			// Presized to the cursor's row count, which is at most limit.
			List<MediaItem> items = new ArrayList<MediaItem>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				long id = _cursor.getLong(_cursorIndexOfColumn);
				// Nullable text columns are checked with isNull so that SQL NULL becomes Java
				// null.
				String origin = _cursor.isNull(_cursorIndexOfColumn2) ? null : _cursor.getString(_cursorIndexOfColumn2);
				long genreId = _cursor.getLong(_cursorIndexOfColumn3);
				long addEventReminder = _cursor.getLong(_cursorIndexOfColumn4);
				String addProgramReminder = _cursor.isNull(_cursorIndexOfColumn5) ? null : _cursor.getString(_cursorIndexOfColumn5);
				int hardwareModelValue = _cursor.getInt(_cursorIndexOfColumn6);
				// hardware_model is stored as an integer and any non-zero value reads as true: 1
				// and 2 both give true, and only 0 gives false.
				boolean hardwareModel = hardwareModelValue != 0;
				int imageId = _cursor.getInt(_cursorIndexOfColumn7);
				// The integer image_id becomes an ImageRef through the converter's static method.
				ImageRef _result = ImageConverter.toImageRef(imageId);
				items.add(new MediaItem(id, origin, genreId, addEventReminder, addProgramReminder, hardwareModel, _result));
			}
			return items;
		}
		finally
		{
			// Runs even when mapping throws, so the cursor is closed and the query returned to
			// Room's pool. The released query must not be touched again.
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Runs the shared deleteByDateQuery with minAddEventReminder bound at index 1 and returns the
	 * number of rows it removed.
	 */
	@Override
	public int deleteByDate(long minAddEventReminder)
	{
		this.database.assertNotSuspendingTransaction();
		SupportSQLiteStatement _stmt = this.deleteByDateQuery.acquire();
		_stmt.bindLong(1, minAddEventReminder);
		// The transaction starts after binding. If executeUpdateDelete throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back.
		this.database.beginTransaction();
		try
		{
			int _result = _stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
			return _result;
		}
		finally
		{
			this.database.endTransaction();
			// Released only after the transaction ends, so the next acquire can reuse the compiled
			// statement instead of compiling a new one.
			this.deleteByDateQuery.release(_stmt);
		}
	}

	/**
	 * Casts the entity to MediaItem and hands it to deletionAdapter inside one transaction,
	 * returning the adapter's count. A non-MediaItem throws ClassCastException after
	 * beginTransaction, and endTransaction then rolls back with nothing written.
	 */
	@Override
	public int delete(@NonNull Identifiable entity)
	{
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try
		{
			int _total = this.deletionAdapter.handle((MediaItem) (Object) entity);
			this.database.setTransactionSuccessful();
			return _total;
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	/**
	 * Runs the shared deleteByIdQuery with the value bound at index 1, in the same acquire,
	 * transaction, release order as deleteByDate, and returns the affected row count.
	 */
	@Override
	public int deleteById(long actionAlarmNotificationDismiss)
	{
		this.database.assertNotSuspendingTransaction();
		SupportSQLiteStatement _stmt = this.deleteByIdQuery.acquire();
		_stmt.bindLong(1, actionAlarmNotificationDismiss);
		this.database.beginTransaction();
		try
		{
			int _result = _stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
			return _result;
		}
		finally
		{
			this.database.endTransaction();
			this.deleteByIdQuery.release(_stmt);
		}
	}

	/**
	 * Writes through replaceAdapter and passes on the id it returns. A non-MediaItem item throws
	 * ClassCastException inside the transaction, which is then rolled back.
	 */
	@Override
	public long insertAndReturnId(@NonNull BaseEntity item)
	{
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try
		{
			long _result = this.replaceAdapter.insertAndReturnId((MediaItem) item);
			this.database.setTransactionSuccessful();
			return _result;
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	/**
	 * Returns the one row whose genre_id is nearest the argument, or null if the table is empty.
	 * For example, with rows at 10 and 14, argument 13 gives the 14 row (distance 1 against 3).
	 * Argument 12 ties at distance 2, and SQL fixes no order between the two rows.
	 */
	@Override
	@Nullable
	public BaseEntity findClosestByGenre(long genreId)
	{
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM traffic ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
		_statement.bindLong(1, genreId);
		this.database.assertNotSuspendingTransaction();
		Cursor _cursor = query(this.database, _statement, false, null);
		MediaItem item = null;
		try
		{
			int _cursorIndexOfColumn = getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			int _cursorIndexOfColumn2 = getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			int _cursorIndexOfColumn3 = getColumnIndexOrThrow(_cursor, "genre_id");
			int _cursorIndexOfColumn4 = getColumnIndexOrThrow(_cursor, "add_event_reminder");
			int _cursorIndexOfColumn5 = getColumnIndexOrThrow(_cursor, "add_program_reminder");
			int _cursorIndexOfColumn6 = getColumnIndexOrThrow(_cursor, "hardware_model");
			int _cursorIndexOfColumn7 = getColumnIndexOrThrow(_cursor, "image_id");
			// moveToFirst is false on an empty result, which leaves item null.
			if (_cursor.moveToFirst()) {
				long id = _cursor.getLong(_cursorIndexOfColumn);
				String origin = _cursor.isNull(_cursorIndexOfColumn2) ? null : _cursor.getString(_cursorIndexOfColumn2);
				long rowGenreId = _cursor.getLong(_cursorIndexOfColumn3);
				long addEventReminder = _cursor.getLong(_cursorIndexOfColumn4);
				String addProgramReminder = _cursor.isNull(_cursorIndexOfColumn5) ? null : _cursor.getString(_cursorIndexOfColumn5);
				int hardwareModelValue = _cursor.getInt(_cursorIndexOfColumn6);
				boolean hardwareModel = hardwareModelValue != 0;
				int imageId = _cursor.getInt(_cursorIndexOfColumn7);
				ImageRef _result = ImageConverter.toImageRef(imageId);
				item = new MediaItem(id, origin, rowGenreId, addEventReminder, addProgramReminder, hardwareModel, _result);
			}
			return item;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	@Nullable
	public BaseEntity findById(long id)
	{
		// The IN list holds one placeholder, so only the row whose
		// action_alarm_notification_dismiss equals id can match. If none matches, item stays null
		// and null is returned.
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE action_alarm_notification_dismiss IN (?)", 1);
		_statement.bindLong(1, id);
		this.database.assertNotSuspendingTransaction();
		Cursor _cursor = query(this.database, _statement, false, null);
		MediaItem item = null;
		try
		{
			int _cursorIndexOfColumn = getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			int _cursorIndexOfColumn2 = getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			int _cursorIndexOfColumn3 = getColumnIndexOrThrow(_cursor, "genre_id");
			int _cursorIndexOfColumn4 = getColumnIndexOrThrow(_cursor, "add_event_reminder");
			int _cursorIndexOfColumn5 = getColumnIndexOrThrow(_cursor, "add_program_reminder");
			int _cursorIndexOfColumn6 = getColumnIndexOrThrow(_cursor, "hardware_model");
			int _cursorIndexOfColumn7 = getColumnIndexOrThrow(_cursor, "image_id");
			if (_cursor.moveToFirst()) {
				long rowId = _cursor.getLong(_cursorIndexOfColumn);
				long genreId = _cursor.getLong(_cursorIndexOfColumn3);
				long addEventReminder = _cursor.getLong(_cursorIndexOfColumn4);
				String origin = _cursor.isNull(_cursorIndexOfColumn2) ? null : _cursor.getString(_cursorIndexOfColumn2);
				String addProgramReminder = _cursor.isNull(_cursorIndexOfColumn5) ? null : _cursor.getString(_cursorIndexOfColumn5);
				int hardwareModelValue = _cursor.getInt(_cursorIndexOfColumn6);
				boolean hardwareModel = hardwareModelValue != 0;
				int imageId = _cursor.getInt(_cursorIndexOfColumn7);
				ImageRef _result = ImageConverter.toImageRef(imageId);
				item = new MediaItem(rowId, origin, genreId, addEventReminder, addProgramReminder, hardwareModel, _result);
			}
			return item;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Writes one MediaItem through insertAdapter in its own transaction and returns the id the
	 * adapter reports.
	 */
	@Override
	public long insert(@NonNull BaseEntity entity)
	{
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try
		{
			long _result = this.insertAdapter.insertAndReturnId((MediaItem) entity);
			this.database.setTransactionSuccessful();
			return _result;
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	/**
	 * Inserts every element through insertAdapter in one transaction, so a failure partway rolls
	 * back the whole batch. Returns the adapter's list of ids.
	 */
	@Override
	@NonNull
	public List insertAll(@NonNull List items)
	{
		this.database.assertNotSuspendingTransaction();
		this.database.beginTransaction();
		try
		{
			List<Long> ids = this.insertAdapter.insertAndReturnIdsList(items);
			this.database.setTransactionSuccessful();
			return ids;
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	// Sets hardware_model to 1 for all rows whose id is in the given list
	@Override
	public int updateHardwareModel(ArrayList arrayList)
	{
		// Compiled per call because the placeholder count follows the list size. For ids [5, 8,
		// 9], the SQL ends in three placeholders: the constant 1 is bound at index 1 and the ids
		// at 2, 3 and 4.
		this.database.assertNotSuspendingTransaction();
		StringBuilder _stringBuilder = QueryStringHelper.newStringBuilder();
		_stringBuilder.append("UPDATE traffic SET hardware_model = ");
		_stringBuilder.append("?");
		_stringBuilder.append(" WHERE action_alarm_notification_dismiss in (");
		int _inputSize = arrayList.size();
		QueryStringHelper.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		String _sql = _stringBuilder.toString();
		SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
		_stmt.bindLong(1, 1);
		// Ids start at index 2 because index 1 holds the new hardware_model value.
		int _argIndex = 2;
		Iterator iterator = arrayList.iterator();
		while (iterator.hasNext()) {
			// Each element is cast to Long, so a non-Long element throws ClassCastException. A
			// null element binds SQL NULL, which an IN list never matches.
			Long id = (Long) iterator.next();
			if (id == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindLong(_argIndex, id);
			}
			_argIndex++;
		}
		// Only execution sits inside the transaction, and the returned value is the number of rows
		// changed.
		this.database.beginTransaction();
		try
		{
			int _result = _stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
			return _result;
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	/**
	 * Like findClosestByGenre, but limited to rows whose filter_selected_origin equals origin. A
	 * null origin binds NULL, and equality with NULL is never true in SQL, so such a call returns
	 * null.
	 */
	@Override
	@Nullable
	public BaseEntity findClosestByOrigin(@Nullable String origin, long genreId)
	{
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
		if (origin == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, origin);
		}
		// Genre distance is bound second because its placeholder follows the origin placeholder in
		// the SQL.
		_statement.bindLong(2, genreId);
		this.database.assertNotSuspendingTransaction();
		Cursor _cursor = query(this.database, _statement, false, null);
		MediaItem item = null;
		try
		{
			int _cursorIndexOfColumn = getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			int _cursorIndexOfColumn2 = getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			int _cursorIndexOfColumn3 = getColumnIndexOrThrow(_cursor, "genre_id");
			int _cursorIndexOfColumn4 = getColumnIndexOrThrow(_cursor, "add_event_reminder");
			int _cursorIndexOfColumn5 = getColumnIndexOrThrow(_cursor, "add_program_reminder");
			int _cursorIndexOfColumn6 = getColumnIndexOrThrow(_cursor, "hardware_model");
			int _cursorIndexOfColumn7 = getColumnIndexOrThrow(_cursor, "image_id");
			if (_cursor.moveToFirst()) {
				long id = _cursor.getLong(_cursorIndexOfColumn);
				String rowOrigin = _cursor.isNull(_cursorIndexOfColumn2) ? null : _cursor.getString(_cursorIndexOfColumn2);
				long rowGenreId = _cursor.getLong(_cursorIndexOfColumn3);
				long addEventReminder = _cursor.getLong(_cursorIndexOfColumn4);
				String addProgramReminder = _cursor.isNull(_cursorIndexOfColumn5) ? null : _cursor.getString(_cursorIndexOfColumn5);
				int hardwareModelValue = _cursor.getInt(_cursorIndexOfColumn6);
				boolean hardwareModel = hardwareModelValue != 0;
				int imageId = _cursor.getInt(_cursorIndexOfColumn7);
				ImageRef _result = ImageConverter.toImageRef(imageId);
				item = new MediaItem(id, rowOrigin, rowGenreId, addEventReminder, addProgramReminder, hardwareModel, _result);
			}
			return item;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	// Runs the base implementation inside a single transaction
	@Override
	@NonNull
	public BaseEntity getOrCreate(@Nullable String filterType, int defaultId)
	{
		// The base call runs inside this transaction, so whatever it writes through this database
		// commits or rolls back as one unit. The result is cast to MediaItem, so any other
		// BaseEntity type throws, and the transaction rolls back.
		this.database.beginTransaction();
		try
		{
			MediaItem result = (MediaItem) super.getOrCreate(filterType, defaultId);
			this.database.setTransactionSuccessful();
			return result;
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	/**
	 * The hardware_model argument is fixed at 0, so this returns rows not set by
	 * updateHardwareModel. At most limit rows come back, newest add_event_reminder first.
	 */
	@Override
	@NonNull
	public List getByHardwareModel(int limit)
	{
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
		// The constant 0 fills index 1 and limit fills index 2, matching the placeholder order in
		// the SQL.
		_statement.bindLong(1, 0);
		_statement.bindLong(2, limit);
		this.database.assertNotSuspendingTransaction();
		Cursor _cursor = query(this.database, _statement, false, null);
		try
		{
			int _cursorIndexOfColumn = getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			int _cursorIndexOfColumn2 = getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			int _cursorIndexOfColumn3 = getColumnIndexOrThrow(_cursor, "genre_id");
			int _cursorIndexOfColumn4 = getColumnIndexOrThrow(_cursor, "add_event_reminder");
			int _cursorIndexOfColumn5 = getColumnIndexOrThrow(_cursor, "add_program_reminder");
			int _cursorIndexOfColumn6 = getColumnIndexOrThrow(_cursor, "hardware_model");
			int _cursorIndexOfColumn7 = getColumnIndexOrThrow(_cursor, "image_id");
			List<MediaItem> items = new ArrayList<MediaItem>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				long id = _cursor.getLong(_cursorIndexOfColumn);
				String origin = _cursor.isNull(_cursorIndexOfColumn2) ? null : _cursor.getString(_cursorIndexOfColumn2);
				long genreId = _cursor.getLong(_cursorIndexOfColumn3);
				long addEventReminder = _cursor.getLong(_cursorIndexOfColumn4);
				String addProgramReminder = _cursor.isNull(_cursorIndexOfColumn5) ? null : _cursor.getString(_cursorIndexOfColumn5);
				int hardwareModelValue = _cursor.getInt(_cursorIndexOfColumn6);
				boolean hardwareModel = hardwareModelValue != 0;
				int imageId = _cursor.getInt(_cursorIndexOfColumn7);
				ImageRef _result = ImageConverter.toImageRef(imageId);
				items.add(new MediaItem(id, origin, genreId, addEventReminder, addProgramReminder, hardwareModel, _result));
			}
			return items;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}

	/**
	 * Builds the IN list with one placeholder per element and binds from index 1. For [3, 7], that
	 * gives two placeholders at indexes 1 and 2. Null elements bind NULL and match no row, and the
	 * method returns the number of rows deleted.
	 */
	@Override
	public int deleteByIds(@NonNull List ids)
	{
		this.database.assertNotSuspendingTransaction();
		StringBuilder _stringBuilder = QueryStringHelper.newStringBuilder();
		_stringBuilder.append("DELETE FROM traffic WHERE action_alarm_notification_dismiss IN (");
		int _inputSize = ids.size();
		QueryStringHelper.appendPlaceholders(_stringBuilder, _inputSize);
		_stringBuilder.append(")");
		String _sql = _stringBuilder.toString();
		SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
		int _argIndex = 1;
		Iterator iterator = ids.iterator();
		while (iterator.hasNext()) {
			Long id = (Long) iterator.next();
			if (id == null) {
				_stmt.bindNull(_argIndex);
			} else {
				_stmt.bindLong(_argIndex, id);
			}
			_argIndex++;
		}
		// Binding and compilation happen before the transaction, so a ClassCastException from a
		// non-Long element leaves no transaction open.
		this.database.beginTransaction();
		try
		{
			int _result = _stmt.executeUpdateDelete();
			this.database.setTransactionSuccessful();
			return _result;
		}
		finally
		{
			this.database.endTransaction();
		}
	}

	/**
	 * Filters on both filter_selected_origin and image_id and orders by newest add_event_reminder.
	 * A null originType binds NULL, which equality never matches, so the result is an empty list.
	 */
	@Override
	@NonNull
	public List getByOriginAndImage(int imageId, @Nullable String originType)
	{
		RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM traffic WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
		if (originType == null) {
			_statement.bindNull(1);
		} else {
			_statement.bindString(1, originType);
		}
		_statement.bindLong(2, imageId);
		// LIMIT is bound to the constant 1, so the returned list holds at most one MediaItem
		// whatever the table contains.
		_statement.bindLong(3, 1);
		this.database.assertNotSuspendingTransaction();
		Cursor _cursor = query(this.database, _statement, false, null);
		try
		{
			int _cursorIndexOfColumn = getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
			int _cursorIndexOfColumn2 = getColumnIndexOrThrow(_cursor, "filter_selected_origin");
			int _cursorIndexOfColumn3 = getColumnIndexOrThrow(_cursor, "genre_id");
			int _cursorIndexOfColumn4 = getColumnIndexOrThrow(_cursor, "add_event_reminder");
			int _cursorIndexOfColumn5 = getColumnIndexOrThrow(_cursor, "add_program_reminder");
			int _cursorIndexOfColumn6 = getColumnIndexOrThrow(_cursor, "hardware_model");
			int _cursorIndexOfColumn7 = getColumnIndexOrThrow(_cursor, "image_id");
			List<MediaItem> items = new ArrayList<MediaItem>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				long id = _cursor.getLong(_cursorIndexOfColumn);
				String origin = _cursor.isNull(_cursorIndexOfColumn2) ? null : _cursor.getString(_cursorIndexOfColumn2);
				long genreId = _cursor.getLong(_cursorIndexOfColumn3);
				long addEventReminder = _cursor.getLong(_cursorIndexOfColumn4);
				String addProgramReminder = _cursor.isNull(_cursorIndexOfColumn5) ? null : _cursor.getString(_cursorIndexOfColumn5);
				int hardwareModelValue = _cursor.getInt(_cursorIndexOfColumn6);
				boolean hardwareModel = hardwareModelValue != 0;
				int rowImageId = _cursor.getInt(_cursorIndexOfColumn7);
				ImageRef _result = ImageConverter.toImageRef(rowImageId);
				items.add(new MediaItem(id, origin, genreId, addEventReminder, addProgramReminder, hardwareModel, _result));
			}
			return items;
		}
		finally
		{
			_cursor.close();
			_statement.release();
		}
	}
}

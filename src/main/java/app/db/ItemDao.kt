package app.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.data.Item

/** Reads and writes the items table. */
class ItemDao(private val database: AppDatabase) {
    fun all(): List<Item> = query("SELECT media_id, type, count, timestamp, checked FROM items")

    fun played(): List<Item> = query("SELECT media_id, type, count, timestamp, checked FROM items WHERE count > 0")

    fun find(mediaId: String): Item? =
        query("SELECT media_id, type, count, timestamp, checked FROM items WHERE media_id = ?", mediaId).firstOrNull()

    fun upsert(item: Item) {
        val values = ContentValues().apply {
            put("media_id", item.mediaId)
            put("type", item.type.name)
            put("count", item.count)
            put("timestamp", item.timestamp)
            put("checked", if (item.checked) 1 else 0)
        }
        database.writableDatabase.insertWithOnConflict("items", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(mediaId: String) {
        database.writableDatabase.delete("items", "media_id = ?", arrayOf(mediaId))
    }

    private fun query(sql: String, vararg args: String): List<Item> =
        database.readableDatabase.rawQuery(sql, args).use { cursor -> generateSequence { if (cursor.moveToNext()) read(cursor) else null }.toList() }

    private fun read(cursor: Cursor) = Item(
        cursor.getString(0), Item.ItemType.valueOf(cursor.getString(1)), cursor.getInt(2), cursor.getLong(3), cursor.getInt(4) != 0
    )
}

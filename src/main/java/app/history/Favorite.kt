/*
 * Wraps stored favorite rows in a read-only view, and its companion inserts, clears and lists rows
 * in the database's favorite table. Reads come back as Favorite instances that expose only the
 * row's title, date and selected flag.
 */
package app.history

import app.db.AppDatabase
import app.db.FavoriteRow
import app.util.DateUtils
import java.util.Date

class Favorite private constructor(private val data: FavoriteRow) {
    fun getTitle(): String {
        return data.title
    }

    fun getDate(): String {
        return data.date
    }

    fun isSelected(): Boolean {
        return data.selected
    }

    companion object FavoriteFactory {
        /**
         * Inserts a row with selected set to false; addFavorite differs only in setting it true.
         */
        fun addUnfavorite(db: AppDatabase, title: String, startDate: Date) {
            val entry = FavoriteRow()
            entry.title = title
            entry.date = DateUtils.format(startDate)
            entry.selected = false
            db.getFavoriteDao().insert(entry)
        }

        fun addFavorite(db: AppDatabase, title: String, startDate: Date) {
            val entry = FavoriteRow()
            entry.title = title
            entry.date = DateUtils.format(startDate)
            entry.selected = true
            db.getFavoriteDao().insert(entry)
        }

        fun clear(db: AppDatabase) {
            db.getFavoriteDao().clear()
        }

        fun getAll(db: AppDatabase): List<Favorite>? {
            // Returns null when the DAO returns null, and drops null rows from the list without
            // notice.
            val nonNullRows = db.getFavoriteDao().getAll() ?: return null
            return nonNullRows.mapNotNull { row -> row?.let { Favorite(it) } }
        }
    }
}

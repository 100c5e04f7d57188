package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.tordato.countryradios.CountryRadiosApplication

/** The store of the user's item list (what was played, how often, when, what is ticked). */
class AppDatabase private constructor(val context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {
    private val itemDao = ItemDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS items (media_id TEXT PRIMARY KEY, type TEXT NOT NULL, count INTEGER NOT NULL," +
                " timestamp INTEGER NOT NULL, checked INTEGER NOT NULL DEFAULT 0)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS items")
        onCreate(db)
    }

    fun itemDao(): ItemDao = itemDao

    /** Runs [block] in one transaction. */
    fun <T> runInTransaction(block: () -> T): T {
        val db = writableDatabase
        db.beginTransaction()
        try {
            return block().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    companion object {
        const val NAME = "items.db"
        private const val VERSION = 1

        @Volatile
        private var instance: AppDatabase? = null

        /** The store of the running application. */
        @JvmStatic
        fun getInstance(): AppDatabase {
            val app = CountryRadiosApplication.getInstance()
            return synchronized(this) {
                instance?.takeIf { it.context === app } ?: AppDatabase(app).also { instance = it }
            }
        }
    }
}

package provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * A provider that only serves to run start-up code: Android creates it when the process starts, before the
 * application's onCreate, and it hands its context to [initialize]. It holds no data, so every data call is refused.
 */
abstract class BaseInitProvider : ContentProvider() {

    abstract fun initialize(context: Context)

    override fun onCreate(): Boolean {
        initialize(context ?: return false)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? =
        throw IllegalStateException("Not allowed.")

    override fun getType(uri: Uri): String? = throw IllegalStateException("Not allowed.")

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw IllegalStateException("Not allowed.")

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        throw IllegalStateException("Not allowed.")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        throw IllegalStateException("Not allowed.")
}

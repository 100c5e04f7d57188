/*
 * Lets SQLite failures in a Result pass through, logged, while rethrowing every other failure.
 */
package app.geo

import android.database.sqlite.SQLiteException

fun <T> Result<T>.rethrowSqliteFailure(): Result<T> {
    return rethrowIfMatches(SqliteErrorLogger)
}

/**
 * A success, or a failure the predicate accepts, returns this Result unchanged; a failure it
 * rejects is thrown.
 */
fun <T> Result<T>.rethrowIfMatches(predicate: (Throwable) -> Boolean): Result<T> {
    val throwable = exceptionOrNull() ?: return this
    if (predicate(throwable)) {
        return this
    }
    throw throwable
}

fun isSqliteError(throwable: Throwable): Boolean {
    if (throwable is SQLiteException) {
        return true
    }

    // Case-sensitive match on the package name; a null message counts as no match.
    return throwable.message?.contains(
        "android.database.sqlite",
        ignoreCase = false
    ) == true
}

object SqliteErrorLogger : (Throwable) -> Boolean {
    override fun invoke(throwable: Throwable): Boolean {
        val isSqlite = isSqliteError(throwable)
        if (isSqlite) {
            throwable.printStackTrace()
        }
        return isSqlite
    }
}

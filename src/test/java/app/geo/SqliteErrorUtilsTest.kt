package app.geo

import android.database.sqlite.SQLiteException
import org.junit.Assert.assertTrue
import org.junit.Test

class SqliteErrorUtilsTest {
    @Test
    fun keepsSqliteFailuresAndRethrowsOthers() {
        val sqlite = Result.failure<Int>(SQLiteException("disk I/O"))
        assertTrue(sqlite.rethrowSqliteFailure().isFailure)
        assertTrue(Result.success(1).rethrowSqliteFailure().isSuccess)
        val other = runCatching { Result.failure<Int>(IllegalStateException()).rethrowSqliteFailure() }
        assertTrue(other.exceptionOrNull() is IllegalStateException)
    }
}

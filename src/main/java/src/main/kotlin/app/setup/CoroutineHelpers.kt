/*
 * On a failed result, runs ScanRepository().invoke() inside coroutineScope and waits for it, then
 * returns the same result unchanged.
 */
package app.setup

import app.scan.ScanRepository
import kotlinx.coroutines.coroutineScope

object CoroutineHelpers {
    suspend fun <T> runOnFailure(result: Result<T>): Result<T> {
        if (result.exceptionOrNull() != null) {
            coroutineScope {
                ScanRepository().invoke()
            }
        }
        return result
    }
}

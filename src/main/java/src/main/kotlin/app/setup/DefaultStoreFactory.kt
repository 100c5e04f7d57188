/*
 * Returns a new DispatcherConfig on Dispatchers.Default, typed as Any, so callers must cast it.
 */
package app.setup

import app.storage.DispatcherConfig
import kotlinx.coroutines.Dispatchers

object DefaultStoreFactory : () -> Any {
    override fun invoke(): Any {
        return DispatcherConfig(Dispatchers.Default, null)
    }
}

/*
 * Each call returns a new DispatcherConfig on Dispatchers.IO, with null as its second argument.
 */
package app.setup

import app.storage.DispatcherConfig
import kotlinx.coroutines.Dispatchers

object AlternateStoreFactory : () -> DispatcherConfig {
    override fun invoke(): DispatcherConfig {
        return DispatcherConfig(Dispatchers.IO, null)
    }
}

/*
 * Each call opens EncryptedPreferences with the module's context and the key PrefKeys builds from
 * the "item_list_progress_bar" name, and wraps them in a new SharedPrefs.
 */
package app.setup

import app.lazy.PrefKeys
import app.prefs.SharedPrefs
import app.store.EncryptedPreferences

class ProgressPreferencesFactory(
    val module: AppModule
) : () -> SharedPrefs {
    override fun invoke(): SharedPrefs {
        return SharedPrefs(
            EncryptedPreferences.getPreferences(
                module.context,
                PrefKeys.fromName("item_list_progress_bar")
            )
        )
    }
}

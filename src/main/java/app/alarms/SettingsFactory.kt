/*
 * Builds an AppState from the holder's provider, debug mode and ad-id provider. The analytics and
 * ads flags come from the holder when set, and otherwise from defaults computed from config entry
 * 1156's values or null.
 */
package app.alarms

import app.ads.AdIdProvider
import app.api.ConfigEntry
import config.AppState

internal class SettingsFactory(private val owner: SettingsHolder) : Function0<AppState> {
    override fun invoke(): AppState {
        val custom =
            (owner.configStore.getConfig().entries.find(1156L) as ConfigEntry?)?.configValues
        return AppState(
            owner.provider.get(),
            owner.debugMode,
            owner.analyticsFlag ?: ConfigDefaults.analyticsDefault(custom),
            owner.adsFlag ?: ConfigDefaults.adsDefault(custom),
            AdIdProvider(owner.context)
        )
    }
}

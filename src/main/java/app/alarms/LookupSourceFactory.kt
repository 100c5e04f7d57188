/*
 * Builds a LookupSource for the owner's city info, taking URL, host and token from an enabled
 * settings store, and otherwise using a preference key, a fixed host and the filter-origin key
 * provider.
 */
package app.alarms

import app.lazy.PrefKeys
import app.lookup.LookupSource
import app.request.LookupRequestBuilder

internal class LookupSourceFactory(private val owner: AppDataRepository) : Function0<LookupSource> {
    override fun invoke(): LookupSource {
        val settings = owner.settingsStore
        // A null or disabled settings store selects the fixed-host branch below.
        return if (settings != null && settings.enabled) {
            LookupSource(
                owner.userData.cityInfo,
                LookupRequestBuilder(),
                { owner.settingsStore!!.url },
                settings.host,
                { owner.settingsStore!!.token })
        } else {
            LookupSource(
                owner.userData.cityInfo,
                LookupRequestBuilder(),
                { PrefKeys.key(owner.userData.cityInfo.serverKey) },
                "lookup.service.example",
                FilterOriginKeyProvider
            )
        }
    }
}

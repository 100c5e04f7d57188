/*
 * Turns a network name into a banner factory by finding its config in the networks list and
 * choosing by the config's type, which may be AdMob or Huawei.
 */
package app.adapters

import app.adconfig.AdUnitConfig
import app.adconfig.NetworkType
import app.admob.AdMobAdapter2
import app.banner.BannerFactory

class NetworkAdapterFactory(
    networks: List<AdUnitConfig>,
    defaultNames: List<String>,
    val consentProvider: () -> Boolean,
) : BaseNetworkAdapterFactory(
    networks = networks,
    defaultNames = defaultNames,
) {
    override fun createAdapter(name: String): BannerFactory {
        val config = networks.find { it.name == name }
        // A name missing from networks throws IllegalArgumentException here.
        requireNotNull(config) { "Unknown network '$name'" }

        return when (config.type) {
            // The consent flag is read anew on each call, so each adapter gets the value current
            // at its creation.
            NetworkType.ADMOB -> AdMobAdapter2(config, consentProvider())

            // Huawei configs always throw, naming the network and its type.
            NetworkType.HUAWEI -> unsupportedNetwork(config)
        }
    }
}

package app.adapters

import app.adconfig.AdUnitConfig
import app.banner.BannerFactory

abstract class BaseNetworkAdapterFactory(
    val networks: List<AdUnitConfig>,
    val defaultNames: List<String>,
) {
    init {
        // Each default name is looked up in the network list; the result is not used
        defaultNames.forEach { name ->
            networks.any { it.name == name }
        }
    }

    /**
     * Starts as defaultNames unfiltered; every later assignment is filtered, so it can be empty
     * only if defaultNames is.
     */
    var activeNames: List<String> = defaultNames
        set(names) {
            field = filterKnownNames(names)
        }

    abstract fun createAdapter(name: String): BannerFactory

    fun unsupportedNetwork(config: AdUnitConfig): Nothing {
        throw IllegalArgumentException("Network '${config.name}' with type=${config.type} isn't supported by this factory")
    }

    /**
     * Returns known network names using received list as a source
     */
    fun filterKnownNames(names: List<String>): List<String> {
        if (names.isEmpty()) {
            return defaultNames
        }
        // Keeps input order and duplicates: names [b, x, a] with networks a and b give [b, a].
        val knownNames = names.filter { name ->
            networks.any { info ->
                info.name == name
            }
        }
        if (knownNames.isEmpty()) {
            return defaultNames
        }
        return knownNames
    }
}

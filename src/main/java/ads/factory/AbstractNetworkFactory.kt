/*
 * Base for banner-style network factories. Construction fails with IllegalArgumentException unless
 * every supported nickname has a configuration, and subclasses turn a nickname into an AdNetwork,
 * using throwUnsupported to reject configurations whose adSdk they cannot serve.
 */
package ads.factory

import ads.network.AdNetwork
import app.adconfig.BannerAdsConfiguration

abstract class AbstractNetworkFactory(
    val configs: List<BannerAdsConfiguration>,
    val supportedIds: List<String>
) {

    var enabledIds: List<String> = supportedIds
        private set

    init {
        supportedIds.forEach { requiredNetwork ->
            require(configs.any { it.nickname == requiredNetwork }) { "Network '$requiredNetwork' has no configuration" }
        }
    }

    abstract fun createAdapter(nickname: String): AdNetwork

    fun BannerAdsConfiguration.throwUnsupported(): Nothing {
        throw IllegalArgumentException("Network '$nickname' with type=$adSdk isn't supported by this factory")
    }

}

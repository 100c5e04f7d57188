/*
 * Builds an AdmobNetwork for the configuration that matches a nickname and evaluates premiumCheck
 * at that moment, so later flag changes affect only adapters created afterwards.
 */
package ads.factory

import ads.network.AdNetwork
import ads.network.AdmobNetwork
import app.adconfig.BannerAdsConfiguration
import app.adconfig.NetworkType

class AdmobNetworkFactory(
    configs: List<BannerAdsConfiguration>,
    supportedIds: List<String>,
    private val premiumCheck: () -> Boolean,
    private val testMode: Boolean
) : AbstractNetworkFactory(configs, supportedIds) {

    override fun createAdapter(nickname: String): AdNetwork {
        val config = configs.firstOrNull { it.nickname == nickname }
            ?: throw IllegalArgumentException("Unknown network '$nickname'")
        // An unknown nickname has already thrown at this point; any type other than ADMOB is
        // rejected through throwUnsupported.
        return when (config.adSdk) {
            NetworkType.ADMOB ->
                AdmobNetwork(config, premiumCheck(), testMode)
            NetworkType.HUAWEI ->
                config.throwUnsupported()
        }
    }

}

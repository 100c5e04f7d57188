/*
 * Builds each ad placement's network factory once, at construction, from ad unit ids read out of
 * the passed Bundle through string resource keys, and afterwards keeps several of them in step
 * with Firebase Remote Config. Each factory gets a premium entry and a standard entry. Their
 * premium checks are lambdas that read the mibeFen fields, so refreshMibeFen must run before
 * adapters are created if the premium flag is to be true. fetchRemoteConfig later re-applies the
 * native selection, the fast-open settings and the interstitial frequency caps, catching
 * exceptions in each step so that one bad value does not stop the others.
 */
package ads.config

import ads.appharbr.AppHarbrParams
import ads.appopen.AppOpenNetwork
import ads.appopen.AppOpenNetworkImpl
import ads.factory.AbstractNetworkFactory
import ads.factory.AdmobNetworkFactory
import ads.fastopen.FastOpenConfig
import ads.nativeads.NativeAds
import ads.nativeads.NativeAdsBase
import ads.sdk.AdsSdkHelper
import android.app.Application
import android.os.Bundle
import app.adapters.BaseNetworkAdapterFactory
import app.adapters.NetworkAdapterFactory
import app.adconfig.AdUnitConfig
import app.adconfig.BannerAdsConfiguration
import app.adconfig.InterstitialAdsConfiguration
import app.adconfig.NetworkType
import app.adconfig.RemoteFrequencyCap
import app.attrs.AdKeys
import app.logging.Logger
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Class that fills the [AdsConfig] using a remote configuration manager. */
class RemoteAdsConfig(
    private val application: Application,
    bundle: Bundle?,
    private val sourceTag: String
) : AdsConfig {
    /**
     * Each list is passed as a factory's supportedIds. For the banner and mrec factories built on
     * AbstractNetworkFactory, init requires a config with each listed nickname, so a name added
     * here without a matching entry makes construction throw IllegalArgumentException.
     */
    companion object {
        /** All the ad networks that support native ads. */
        private val nativeIds = listOf(
            "admob_premium",
            "admob"
        )

        /** All the ad networks that support banners */
        private val bannerIds = listOf(
            "admob_premium",
            "admob"
        )

        /** All the ad networks that support interstitials */
        private val interstitialIds = listOf(
            "admob_premium",
            "admob"
        )
    }

    /**
     * The premiumCheck and isPremium lambdas below read these when called, so changes made by
     * refreshMibeFen apply to adapters created afterwards.
     */
    private var mibeFenConfig: AppHarbrParams? = null
    /**
     * Stays false until refreshMibeFen runs, so until then every premium check below yields false.
     */
    private var mibeFenEnabled: Boolean = false

    /**
     * These initializers run in declaration order during construction and each reads the bundle; a
     * null bundle or a missing key gives an empty ad unit id rather than failing.
     */
    override val bannerNetworks = createBannerNetworks(bundle)
    override val alternateBannerNetworks = createAlternateBannerNetworks(bundle)
    override val bannerKeysPresent = hasBannerKeys(bundle)
    override val mrecNetworks = createMrecNetworks(bundle)

    override val nativeNetworks: NativeAdsBase = createNativeNetworks(bundle)
    override val interstitialNetworks: BaseNetworkAdapterFactory = createInterstitialNetworks(bundle)
    override val appOpenNetworks: AppOpenNetwork = createAppOpenNetworks(bundle)

    /**
     * Declared before frequencyCaps because that initializer compares against this value; starting
     * empty means a non-empty JSON string on the first call is parsed.
     */
    private var lastFrequencyCapsJson = ""
    override var frequencyCaps: List<RemoteFrequencyCap> = fetchFrequencyCaps()
        private set

    override fun initSdk() {
        AdsSdkHelper.initialize(application)
    }

    /**
     * Meant to be called after Remote Config has new values; if the fast-open step fails, the
     * app-open network keeps the settings it had before.
     */
    override fun fetchRemoteConfig() {
        selectNatives(FirebaseRemoteConfig.getInstance())

        try {
            val fastOpenConfig = fetchFastOpenConfig()
            appOpenNetworks.updateFastOpen(fastOpenConfig.isEnabled, fastOpenConfig.adUnit)
        } catch (e: Throwable) {
            // Do nothing
        }

        try {
            // On any failure the previous list stays in place; fetchFrequencyCaps already turns
            // parse errors into an empty list.
            frequencyCaps = fetchFrequencyCaps()
        } catch (e: Throwable) {
            // Do nothing
        }
    }

    /**
     * Recomputes mibeFenEnabled on every call but calls setupMibeFen only when the fetched params
     * differ from the last applied ones; disabling leaves mibeFenConfig as it was, so re-enabling
     * with unchanged params skips setup.
     */
    override fun refreshMibeFen() {
        // A blank sourceTag disables MibeFen without reading the remote flag.
        mibeFenEnabled = sourceTag.isNotBlank() && isMibeFenAllowed()
        if (mibeFenEnabled) {
            val remoteConfig = fetchMibeFenConfig()
            // If the mibeFenConfig has changed, apply the new one
            if (mibeFenConfig == null || mibeFenConfig != remoteConfig) {
                mibeFenConfig = remoteConfig
                AdsSdkHelper.setupMibeFen(application, sourceTag, remoteConfig)
            }
        }
    }

    private fun createAppOpenNetworks(bundle: Bundle?): AppOpenNetwork {
        val adUnit =
            AdUnitConfig("admob", NetworkType.ADMOB, bundle?.getString(application.getString(AdKeys.APP_OPEN_KEY)).orEmpty())

        // Fast-open values are read from Remote Config at construction time, while the app-open
        // unit id comes from the bundle.
        val fastOpenConfig = fetchFastOpenConfig()
        return AppOpenNetworkImpl(
            adUnit = adUnit,
            fastOpenConfig = fastOpenConfig.adUnit,
            isFastOpenEnabled = fastOpenConfig.isEnabled
        )
    }

    /**
     * The premium id comes from BANNER_PREMIUM_KEY and the standard id from BANNER_KEY; both
     * nicknames appear in bannerIds, which satisfies the base class init check.
     */
    private fun createBannerNetworks(bundle: Bundle?): AbstractNetworkFactory {
        val configs =
            listOf(
                BannerAdsConfiguration(
                    nickname = "admob_premium",
                    adSdk = NetworkType.ADMOB,
                    id = bundle?.getString(application.getString(AdKeys.BANNER_PREMIUM_KEY)).orEmpty(),
                    groupId = "GROUP_BANNERS_PREMIUM"
                ),
                BannerAdsConfiguration(
                    nickname = "admob",
                    adSdk = NetworkType.ADMOB,
                    id = bundle?.getString(application.getString(AdKeys.BANNER_KEY)).orEmpty(),
                    groupId = "GROUP_BANNERS_NORMAL"
                )
            )
        // Premium banners need MibeFen enabled and its bannersEnabled flag. Mrecs check
        // mrecsEnabled instead, while natives and interstitials only need MibeFen enabled.
        return AdmobNetworkFactory(
            configs = configs,
            supportedIds = bannerIds,
            premiumCheck = { mibeFenEnabled && mibeFenConfig?.bannersEnabled == true },
            testMode = false
        )
    }

    /**
     * Creates the list of networks to use to show alternative banners.
     */
    private fun createAlternateBannerNetworks(bundle: Bundle?): AbstractNetworkFactory {
        // Unlike hasBannerKeys, blank or missing ids are accepted here, so this factory is built
        // even when bannerKeysPresent is false.
        val alterBannerPremium = bundle?.getString(application.getString(AdKeys.ALT_BANNER_PREMIUM_KEY)).orEmpty()
        val alterBannerStandard = bundle?.getString(application.getString(AdKeys.ALT_BANNER_KEY)).orEmpty()
        return AdmobNetworkFactory(
            configs = listOf(
                BannerAdsConfiguration(
                    nickname = "admob_premium",
                    adSdk = NetworkType.ADMOB,
                    id = alterBannerPremium,
                    groupId = "GROUP_BANNERS_PREMIUM"
                ),
                BannerAdsConfiguration(
                    nickname = "admob",
                    adSdk = NetworkType.ADMOB,
                    id = alterBannerStandard,
                    groupId = "GROUP_BANNERS_NORMAL"
                )
            ),
            supportedIds = bannerIds,
            premiumCheck = { mibeFenEnabled && mibeFenConfig?.bannersEnabled == true },
            testMode = true
        )
    }

    /**
     * Natives reuse InterstitialAdsConfiguration: only the standard entry gets AdsIdSupplier as
     * its interstitialVideoId, and the premium entry gets null.
     */
    private fun createNativeNetworks(bundle: Bundle?): NativeAdsBase {
        val configs =
            listOf(
                InterstitialAdsConfiguration(
                    nickname = "admob_premium",
                    adSdk = NetworkType.ADMOB,
                    interstitialId = bundle?.getString(application.getString(AdKeys.NATIVE_PREMIUM_KEY)).orEmpty(),
                    interstitialVideoId = null
                ),
                InterstitialAdsConfiguration(
                    nickname = "admob",
                    adSdk = NetworkType.ADMOB,
                    interstitialId = bundle?.getString(application.getString(AdKeys.NATIVE_KEY)).orEmpty(),
                    interstitialVideoId = AdsIdSupplier
                )
            )
        return NativeAds(
            configs = configs,
            supportedIds = nativeIds,
            isPremium = { mibeFenEnabled }
        )
    }

    private fun createMrecNetworks(
        bundle: Bundle?
    ): AbstractNetworkFactory {
        // Mrecs use their own groups but are checked against bannerIds, because they share both
        // nicknames with banners.
        return AdmobNetworkFactory(
            configs = listOf(
                // NOTE: mrecs use a fixed 300x250 size
                BannerAdsConfiguration(
                    nickname = "admob_premium",
                    adSdk = NetworkType.ADMOB,
                    id = bundle?.getString(application.getString(AdKeys.MREC_PREMIUM_KEY)).orEmpty(),
                    groupId = "GROUP_MREC_PREMIUM",
                    customSize = BannerAdsConfiguration.CustomSize(adWidth = 300, adHeight = 250)
                ),
                BannerAdsConfiguration(
                    nickname = "admob",
                    adSdk = NetworkType.ADMOB,
                    id = bundle?.getString(application.getString(AdKeys.MREC_KEY)).orEmpty(),
                    groupId = "GROUP_MREC_NORMAL",
                    customSize = BannerAdsConfiguration.CustomSize(adWidth = 300, adHeight = 250)
                )
            ),
            supportedIds = bannerIds,
            premiumCheck = { mibeFenEnabled && mibeFenConfig?.mrecsEnabled == true },
            testMode = false
        )
    }

    private fun createInterstitialNetworks(bundle: Bundle?): BaseNetworkAdapterFactory {
        val configs =
            listOf(
                AdUnitConfig(
                    nickname = "admob_premium",
                    adSdk = NetworkType.ADMOB,
                    id = bundle?.getString(application.getString(AdKeys.INTERSTITIAL_PREMIUM_KEY)).orEmpty()
                ),
                AdUnitConfig(
                    nickname = "admob",
                    adSdk = NetworkType.ADMOB,
                    id = bundle?.getString(application.getString(AdKeys.INTERSTITIAL_KEY)).orEmpty()
                )
            )
        return NetworkAdapterFactory(
            configs = configs,
            supportedIds = interstitialIds,
            premiumCheck = { mibeFenEnabled }
        )
    }

    /**
     * Turns a comma-separated Remote Config string into the active native names: " admob_premium,
     * ,admob" becomes [admob_premium, admob], and an empty value becomes an empty list, which is
     * still passed to setActiveNames.
     */
    private fun selectNatives(remoteConfig: FirebaseRemoteConfig) {
        try {
            val list = remoteConfig.getString("HUAWEI_ADS_SELECT_NATIVES_V2").split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            nativeNetworks.setActiveNames(list)
        } catch (e: Exception) {
            // Only exceptions are caught here, so the later fetchRemoteConfig steps still run.
            Logger.error(e, "Error selecting natives")
        }
    }

    /**
     * Returns true if there are specific keys for alternative banners in the bundle, false otherwise.
     */
    private fun hasBannerKeys(bundle: Bundle?): Boolean {
        // A null bundle means there are no alternate ids at all.
        if (bundle == null) return false
        val alterBannerPremium = bundle.getString(application.getString(AdKeys.ALT_BANNER_PREMIUM_KEY))
        val alterBannerStandard = bundle.getString(application.getString(AdKeys.ALT_BANNER_KEY))
        // Both ids must be non-blank: a set premium id with a blank standard id gives false.
        return (!alterBannerPremium.isNullOrBlank() && !alterBannerStandard.isNullOrBlank())
    }

    /**
     * A remote or in-app default value is parsed as JSON, falling back to the parser's default
     * when parsing yields null; when neither source holds a value, the default is used directly.
     */
    private fun fetchMibeFenConfig(): AppHarbrParams? =
        FirebaseRemoteConfig.getInstance()
            .getValue("MIBEFEN_PARAMS")
            .let {
                when (it.source) {
                    FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
                    FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT ->
                        AppHarbrParams.parser.fromJson(it.asString()) ?: AppHarbrParams.parser.createDefault()

                    else ->
                        AppHarbrParams.parser.createDefault()
                }
            }

    /**
     * The default is built first, so it remains the result when the value has neither a remote nor
     * a default source, or when its JSON fails to parse.
     */
    private fun fetchFastOpenConfig(): FastOpenConfig {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val property = remoteConfig.getValue("USE_FAST_APP_OPENS")
        var fastOpenConfig = FastOpenConfig.parser.createDefault()

        when (property.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                try {
                    fastOpenConfig = FastOpenConfig.parser.fromJson(property.asString())
                } catch (e: Throwable) {
                    // Do not crash for a wrong config
                }
            }
        }
        return fastOpenConfig
    }

    /**
     * Called only from refreshMibeFen, and only when sourceTag is not blank.
     */
    private fun isMibeFenAllowed(): Boolean =
        FirebaseRemoteConfig.getInstance()
            .getValue("ENABLE_MIBEFEN")
            .let {
                // Without a remote or default value, MibeFen stays disallowed.
                when (it.source) {
                    FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
                    FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT ->
                        it.asBoolean()

                    else ->
                        false
                }
            }

    /**
     * Caches by raw JSON: when the string equals the last one seen, the current frequencyCaps list
     * is returned without parsing again.
     */
    @Suppress("SwallowedException")
    private fun fetchFrequencyCaps(): List<RemoteFrequencyCap> {
        return FirebaseRemoteConfig.getInstance()
            .getValue("INTERSTITIAL_FREQUENCY_CAPS")
            .let {
                when (it.source) {
                    FirebaseRemoteConfig.VALUE_SOURCE_REMOTE,
                    FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> {
                        try {
                            val jsonString = it.asString()
                            // The string is recorded before parsing. A failed parse therefore
                            // yields an empty list once, the caller stores it, and later calls
                            // with the same string return that stored empty list.
                            if (lastFrequencyCapsJson != jsonString) {
                                lastFrequencyCapsJson = jsonString
                                RemoteFrequencyCap.PARSER.fromJson(jsonString)
                            } else {
                                // if the config hasn't changed, return the old object
                                frequencyCaps
                            }
                        } catch (e: Throwable) {
                            emptyList()
                        }
                    }

                    else -> {
                        emptyList()
                    }
                }
            }
    }
}

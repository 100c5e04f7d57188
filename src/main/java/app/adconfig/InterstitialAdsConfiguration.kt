package app.adconfig

import Ef.a_2

/**
 * Interstitial counterpart of the banner config, without a custom size.
 */
data class InterstitialAdsConfiguration(
    val nickname: String,
    val adSdk: NetworkType,
    val adUnitId: String,
    val amazonSlotId: a_2<*>?,
)

/*
 * Bundles one interstitial ad unit's settings, with the Amazon slot held as an optional
 * no-argument function.
 */
package app.adconfig

import kotlin.jvm.functions.Function0

data class InterstitialAdsConfiguration(
    val nickname: String,
    val adSdk: NetworkType,
    val adUnitId: String,
    val amazonSlotId: Function0<*>?,
)

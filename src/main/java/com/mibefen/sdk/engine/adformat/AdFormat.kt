package com.mibefen.sdk.engine.adformat

/**
 * The ad formats the SDK verifies.
 */
enum class AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE
}

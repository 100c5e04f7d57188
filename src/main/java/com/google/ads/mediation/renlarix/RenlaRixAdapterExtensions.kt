/*
 * Helpers the adapter uses to read server parameters, turn version strings into VersionInfo, map
 * banner sizes and start the SDK before a load. Parameter lookups take a configuration's
 * server-parameter Bundle and read the key directly, or else from a JSON string stored under
 * "parameter"; any exception is logged through StabilityHelper and becomes null.
 * initializeSdkForAdLoad needs both an app key and a placement id, waits on
 * RenlaRixHelper.initSdk, and calls onSuccess only after initialization succeeds. The version
 * helpers return 0.0.0 when parsing fails.
 */
package com.google.ads.mediation.renlarix

import android.os.Bundle
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.VersionInfo
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixBannerAd
import com.renlarix.sdk.StabilityHelper
import org.json.JSONObject

/**
 * Gives every failure these helpers report the same error domain, the adapter's package name.
 */
fun AdMobError(code: Int, message: String) = AdError(
    code,
    message,
    "com.google.ads.mediation.renlarix"
)

fun getAdapterVersionInfo(adapter: RenlaRixAdapter): VersionInfo {
    try {
        val versionList = "1.9.0.0".split("-").first().split(".")
        if (versionList.size >= 4) {
            val major = versionList[0].toInt()
            val minor = versionList[1].toInt()
            val micro = versionList[2].toInt() * 100 + versionList[3].toInt()

            return VersionInfo(major, minor, micro)
        }
    } catch (ex: Throwable) {
        // A non-numeric part makes toInt throw, which is logged here, and the result falls through
        // to 0.0.0.
        StabilityHelper.logException(adapter, ex)
    }

    return VersionInfo(0, 0, 0)
}

fun getRenlaRixSdkVersionInfo(adapter: RenlaRixAdapter): VersionInfo {
    try {
        // Only three parts are read and any further parts are ignored, so "2.4.1-beta" becomes
        // "2.4.1" and then 2, 4, 1.
        val versionList = RenlaRix.getSdkVersion().split("-").first().split(".")
        if (versionList.size >= 3) {
            val major = versionList[0].toInt()
            val minor = versionList[1].toInt()
            val micro = versionList[2].toInt()

            return VersionInfo(major, minor, micro)
        }
    } catch (ex: Throwable) {
        StabilityHelper.logException(adapter, ex)
    }

    return VersionInfo(0, 0, 0)
}

/**
 * Returning null for an absent key lets callers tell "not set" from false.
 */
fun getBooleanParamOrNull(configuration: MediationAdConfiguration, key: String): Boolean? {
    val value = getParamOrNull(configuration, key)
    if (value == null) {
        return null
    }

    // Kotlin's String.toBoolean is true only for "true" in any letter case, so "1" or "yes" read
    // as false.
    return value.toBoolean()
}

fun getParamOrNull(configuration: MediationAdConfiguration, key: String): String? {
    try {
        if (configuration.serverParameters == null) {
            return null
        }

        // Both public overloads exist only because the two configuration types are unrelated, and
        // each delegates to the Bundle lookup.
        return getParamOrNull(configuration.serverParameters, key)
    } catch (ex: Throwable) {
        StabilityHelper.logException(configuration, ex)
        return null
    }
}

fun getParamOrNull(configuration: MediationConfiguration, key: String): String? {
    try {
        if (configuration.serverParameters == null) {
            return null
        }

        return getParamOrNull(configuration.serverParameters, key)
    } catch (ex: Throwable) {
        StabilityHelper.logException(configuration, ex)
        return null
    }
}

private fun getParamOrNull(bundle: Bundle, key: String): String? {
    try {
        // A key present in the Bundle wins even when getString returns null for it, and the JSON
        // fallback is then never consulted.
        if (bundle.containsKey(key)) {
            return bundle.getString(key)
        }

        // Fall back to the JSON object stored under the "parameter" key
        val parametersString = bundle.getString("parameter") ?: return null
        // Malformed JSON throws a JSONException, which the catch below turns into null.
        val parametersJson = JSONObject(parametersString)
        if (!parametersJson.has(key)) {
            return null
        }

        // JSONObject.getString coerces non-string values, so a JSON number 5 comes back as "5".
        return parametersJson.getString(key)
    } catch (ex: Throwable) {
        StabilityHelper.logException(bundle, ex)
        return null
    }
}

fun getInitiallyMutedOrNull(configuration: MediationAdConfiguration): Boolean? {
    return getBooleanParamOrNull(
        configuration,
        RenlaRixHelper.PARAM_NAME_INITIALLY_MUTED
    )
}

fun getPlacementIdOrNull(configuration: MediationAdConfiguration): String? {
    return getParamOrNull(
        configuration,
        RenlaRixHelper.PARAM_NAME_PLACEMENT_ID
    )
}

fun getAppKeyOrNull(configuration: MediationAdConfiguration): String? {
    return getParamOrNull(
        configuration,
        RenlaRixHelper.PARAM_NAME_APP_KEY
    )
}

fun getAppKeyOrNull(configuration: MediationConfiguration): String? {
    return getParamOrNull(
        configuration,
        RenlaRixHelper.PARAM_NAME_APP_KEY
    )
}

/**
 * Exact sizes are matched first. Otherwise a shape below 3:1 maps to 300x250 (336x280 has a ratio
 * of 1.2), and a wider one maps by width: 970x90 gives 728x90, and 468x60 (ratio 7.8, width not
 * above 520) gives 320x50.
 */
fun getRenlaRixAdSize(size: AdSize): RenlaRixBannerAd.AdSize {
    val width = size.width
    val height = size.height

    if (width == 320 && height == 50) {
        return RenlaRixBannerAd.AdSize.BANNER_320x50
    }

    if (width == 300 && height == 50) {
        return RenlaRixBannerAd.AdSize.BANNER_300x50
    }

    if (width == 300 && height == 250) {
        return RenlaRixBannerAd.AdSize.BANNER_300x250
    }

    if (width == 728 && height == 90) {
        return RenlaRixBannerAd.AdSize.BANNER_728x90
    }

    // A height of 0 gives Infinity, or NaN when the width is 0 too, and neither is below 3, so
    // such sizes fall through to the width check.
    val ratio = (width.toFloat()) / (height.toFloat())
    if (ratio < 3) {
        return RenlaRixBannerAd.AdSize.BANNER_300x250
    }

    if (width > 520) {
        return RenlaRixBannerAd.AdSize.BANNER_728x90
    }

    return RenlaRixBannerAd.AdSize.BANNER_320x50
}

fun initializeSdkForAdLoad(
    adapter: RenlaRixAdapter,
    configuration: MediationAdConfiguration,
    callback: MediationAdLoadCallback<*, *>,
    onSuccess: (placementId: String) -> Unit,
) {
    val context = configuration.context
    val appKey = getAppKeyOrNull(configuration)
    val placementId = getPlacementIdOrNull(configuration)
    // The same failure is reported when only the placement id is missing or blank.
    if (appKey.isNullOrBlank() || placementId.isNullOrBlank()) {
        callback.onFailure(AdMobError(8, "Missing App ID"))
        return
    }

    // If this app key is already initialized, the lambda runs at once on this thread; otherwise it
    // runs later from the SDK's init listener.
    RenlaRixHelper.initSdk(context, appKey) { success: Boolean ->
        if (success) {
            onSuccess(placementId)
        } else {
            callback.onFailure(AdMobError(0, "RenlaRix SDK initialization error"))
        }
    }
}

fun onAdapterInternalFailure(callback: MediationAdLoadCallback<*, *>) {
    callback.onFailure(AdMobError(1, "Can't load RenlaRix Ad internal error"))
}

/**
 * This uses the same code as an internal failure, so only the message tells the two apart.
 */
fun onAdNotFilledFailure(callback: MediationAdLoadCallback<*, *>) {
    callback.onFailure(AdMobError(1, "Can't load RenlaRix Ad due no fill"))
}

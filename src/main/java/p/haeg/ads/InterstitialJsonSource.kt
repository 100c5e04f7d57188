/*
 * Builds a JSON summary of a Yandex interstitial ad from a response string held by the ad object.
 * collectData resolves that string with the dataDetails reference and passes it to parseResponse.
 * parseResponse picks one entry and fills data with "description", "image", "landing_page" and an
 * entry keyed by the asset reference's key, using keys taken from three config references.
 * clearData empties data so that a later collectData can run again.
 */
package p.haeg.ads

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.yandex.mobile.ads.interstitial.InterstitialAd
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class InterstitialJsonSource(private val config: AdNetworkConfig?) :
    BaseAdData<Any>() {
    override var data: JSONObject? = null
    private var placementId: String = ""

    override fun release() = Unit

    override fun collectData(reference: WeakReference<Any>?) {
        // Runs only while data is empty, the Yandex class is loadable and the reference holds an
        // InterstitialAd; a null resolved value returns without touching data.
        if (data != null || !AdUtils.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) return
        val ad = reference?.get() as? InterstitialAd ?: return
        config?.dataDetails()?.let { ref ->
            parseResponse(
                StringResolver.resolve(
                    AdTypeKey.YANDEX_INTERSTITIAL_DATA,
                    ad,
                    ref.key,
                    ref.md
                )?.value() ?: return,
                ref
            )
        }
    }

    fun parseResponse(responseString: String, ref: RefStringConfigAdNetworksDetails) {
        try {
            // Reset before parsing, so a failure part way through keeps whatever was put so far,
            // possibly nothing.
            data = JSONObject()
            val rootObject = JSONObject(responseString)
            // The chosen entry is element ml of the array under key, inside the object under reg;
            // any missing step leaves it null.
            val jsonObject = rootObject.optJSONObject(ref.reg)
            val jsonObjectArray = jsonObject?.optJSONArray(ref.key)
            val arrayJsonObject =
                if (jsonObject != null && jsonObjectArray != null) {
                    jsonObjectArray.optJSONObject(ref.ml.toInt())
                } else {
                    null
                }
            // optString gives "" for a missing id, so placementId is "" both then and when no
            // entry was found.
            placementId = arrayJsonObject?.optString("id") ?: ""

            // "rawCidRawData" holds two keys separated by ':'
            val landingRef = config?.landingPageDetails()
            val assetRootKey = landingRef?.key
            val assetKey = landingRef?.reg
            // A value without ':' makes get(1) throw, which the catch below logs, ending the parse
            // with data still empty.
            val landingParts = landingRef?.rawCidRawData?.split(":")
            val assetRootValue = landingParts?.get(0) ?: ""
            val assetValue = landingParts?.get(1) ?: ""

            config?.assetDetails()?.let { assetRef ->
                val assetRootKeyInArray = assetRef.key
                val assetImageKey = assetRef.reg
                val assetParts = assetRef.rawCidRawData?.split(":")
                val assetRootValueInArray = assetParts?.get(0) ?: ""
                val assetImageValue = assetParts?.get(1) ?: ""
                // The asset array is looked up under the dataDetails reference's rawCidRawData,
                // not the asset reference's.
                arrayJsonObject?.optJSONArray(ref.rawCidRawData)?.let { assets ->
                    (0 until assets.length()).forEach { index ->
                        assets.optJSONObject(index)?.let { asset ->
                            asset.optString(assetRootValueInArray).let { assetValueToCompare ->
                                when (assetValueToCompare) {
                                    // Each asset is matched on its string under the first half of
                                    // the asset reference's rawCidRawData. The three branches are
                                    // tried in order, so if two targets are equal the earlier one
                                    // wins.
                                    assetRootKeyInArray -> {
                                        // getString throws when the value is missing, which ends
                                        // the whole parse through the catch.
                                        data?.put(
                                            assetRootKeyInArray,
                                            asset.getString(assetImageValue)
                                        )
                                    }

                                    assetImageKey -> {
                                        data?.put(
                                            "description",
                                            asset.getString(assetImageValue)
                                        )
                                    }

                                    assetRootValue -> {
                                        val image =
                                            asset.optJSONObject(assetImageValue)
                                                ?.optJSONObject(assetValue)?.optString(
                                                    assetRootKey
                                                )
                                        // org.json removes the key when the value is null, so a
                                        // missing image leaves no "image" entry.
                                        data?.put("image", image)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Written after the asset loop even if no asset matched; a null value here likewise
            // leaves no "landing_page" key.
            data?.put(
                "landing_page",
                arrayJsonObject?.optJSONObject(assetKey)?.optString(assetRootKey)
            )
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    override fun contentType() = AdContentType.NORMAL
    override fun placementId() = placementId
    override fun jsonType() = AdJsonType.INTERSTITIAL_AD_JSON
    override fun clearData() {
        data = null
    }
}

/*
 * Finds the bid in a raw Prebid response that matches a cache key and records its creative id and
 * markup. handleRawResponse parses the response and hands it to processSeatBids, which scans each
 * seat's bids through findMatchingBid. For a blank key, hasValidPrebidCache also records bidder
 * info.
 */
package p.haeg.ads

import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

abstract class PrebidResponseHandler(adContext: AdContext) : BaseBidHandler(adContext) {

    fun handleRawResponse(
        rawResponseObject: WeakReference<Any>?,
        responseKey: String
    ) {
        // Nothing is done unless the Prebid rendering networking class is on the classpath.
        if (!ReflectionUtils.isClassAvailable("org.prebid.mobile.rendering.networking.BaseNetworkTask")) return

        // Parsing runs only when sourceType is UNKNOWN or responseBody is blank.
        if (!(sourceType != AdSourceType.UNKNOWN && !responseBody.isBlank())) {
            val rawResponse = readRawResponse(rawResponseObject)
            if (rawResponse != null) {
                val rawResponseObj = JSONObject(rawResponse)
                processSeatBids(rawResponseObj, responseKey)
            }
        }
    }

    fun processSeatBids(bidResponse: JSONObject, key: String) {
        val seatBids = bidResponse.optJSONArray("seatbid") ?: return
        for (i in 0 until seatBids.length()) {
            val seatBid = seatBids.optJSONObject(i)
            // A seat bid with no bid array ends the whole scan, not just that seat.
            val bids = seatBid.optJSONArray("bid") ?: return
            if (findMatchingBid(bids, key) != null) {
                return
            }
        }
    }

    fun findMatchingBid(bids: JSONArray, key: String): JSONObject? {
        for (i in 0 until bids.length()) {
            val bid = bids.optJSONObject(i) ?: continue
            val ext = bid.optJSONObject("ext")
            val prebid = ext?.optJSONObject("prebid")
            val targeting = prebid?.optJSONObject("targeting")
            // With a blank key, the first bid passing hasValidPrebidCache wins and no id
            // comparison is made.
            if (key.isBlank() && hasValidPrebidCache(targeting, ext)) {
                return applyWinningBid(bid)
            }
            if (key.isBlank()) continue

            // For example, key abc matches hb_cache_id_local Prebid_abc once the prefix is
            // removed, or an hb_cache_id or hb_uuid equal to abc.
            val hbCacheIdLocal = targeting?.optString("hb_cache_id_local")
            val extractedCacheId =
                if (targeting != null) hbCacheIdLocal?.removePrefix("Prebid_")
                else null
            val hbCacheID = targeting?.optString("hb_cache_id")
            val hbUuid = targeting?.optString("hb_uuid")

            if (key == extractedCacheId || key == hbCacheID || key == hbUuid) {
                return applyWinningBid(bid)
            }
        }
        return null
    }

    /**
     * setBidInfo is called for each bid checked, whether or not it proves valid; validity needs
     * non-blank hb_pb and hb_cache_id and a non-blank bidder on bidInfo.
     */
    fun hasValidPrebidCache(targeting: JSONObject?, ext: JSONObject?): Boolean {
        if (targeting == null) return false
        return try {
            val hbPb = targeting.optString("hb_pb")
            setBidInfo(
                BidInfo(
                    targeting.optString("hb_bidder"),
                    "prebid",
                    ext?.optDouble("origbidcpm"),
                    ext?.optString("origbidcur")
                )
            )
            val hbCacheId = targeting.optString("hb_cache_id")
            !(hbPb.isNullOrBlank() || bidInfo?.bidder.isNullOrBlank() || hbCacheId.isNullOrBlank())
        } catch (e: Exception) {
            ErrorLogger.log(e)
            false
        }
    }

    /**
     * Fields absent from the bid are stored as empty strings, as org.json optString returns them.
     */
    fun applyWinningBid(bid: JSONObject): JSONObject {
        creativeId = bid.optString("crid")
        adMarkup = bid.optString("adm")
        return bid
    }
}

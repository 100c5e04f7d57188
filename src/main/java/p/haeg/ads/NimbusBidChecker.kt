package p.haeg.ads

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

class NimbusBidChecker(private val adContext: AdContext) : AdFactory {

    override fun hasBidResponse(): Boolean =
        NimbusResponseHolder.getResponse(adContext) != null

    fun isNimbusBlocked(): Boolean =
        !AdConfigManager
            .getInstance()
            .isEnabled(AdSdk.NIMBUS, adContext.getAdRequestInfo().getAdFormat())

    override fun createAdapter(dataProvider: AdDataProvider<*>): AdHandler? {
        // All three conditions must pass. The config lookup in isNimbusBlocked runs only when a
        // bid exists and its auction id matches.
        if (!hasBidResponse() || !matchesAuctionId(dataProvider) || isNimbusBlocked()) return null

        return when (adContext.getAdRequestInfo().getAdFormat()) {
            // Only banners get a handler. Every other format returns null even when the bid
            // matches.
            AdFormat.BANNER -> BannerHandler()
            else            -> null
        }
    }

    /**
     * Extracts the key from the ad's GAM data that might match the nimbus auction id.
     */
    fun extractMatchedKey(dataProvider: AdDataProvider<*>?): String? {
        val config: GamAdapterConfig? =
            AdConfigManager
            .getInstance()
            .getConfig(AdSdk.GAM, adContext.getAdRequestInfo().getAdFormat()) as? GamAdapterConfig
        // Non-String data, or a null provider, yields null.
        val data = dataProvider?.data as? String ?: return null

        val refString = config?.getRefStringDetails() ?: return null
        // ml is the slice length taken from the key position. For example, key "aid=" in "x
        // aid=42;y" with ml 6 gives "aid=42".
        val slice = sliceAroundKey(refString.key, data, refString.ml.toInt()) ?: return null
        // Takes the first regex match in the slice and removes the key from it. "aid=42" becomes
        // "42" when reg matches it.
        return refString.reg
            .toRegex()
            .findAll(slice)
            .toList()
            .firstOrNull()         // first match
            ?.value
            ?.replace(refString.key, "")
    }

    /**
     * Returns the substring of `data` starting at the matched `key` and extending `length` chars,
     * or null if not found.
     */
    fun sliceAroundKey(key: String, data: String, length: Int): String? {
        val idx = data.indexOf(key)
        // substring throws if fewer than length characters follow idx. matchesAuctionId catches
        // that and returns false.
        return if (idx >= 0) data.substring(idx, idx + length) else null
    }

    /**
     * Checks if the Nimbus auction id matches the key found in GAM ad data.
     */
    fun matchesAuctionId(dataProvider: AdDataProvider<*>): Boolean {
        return try {
            val auctionId = NimbusResponseHolder
                .getResponse(adContext)?.bid?.auction_id
                ?: return false
            // A blank auction id never counts as a match.
            if (auctionId.isBlank()) return false

            val matchedKey = extractMatchedKey(dataProvider)
            matchedKey?.isBlank()
            // auctionId is non-null here, so a null matchedKey always compares unequal.
            auctionId == matchedKey
        } catch (e: Exception) {
            ErrorLogger.log(e)
            false
        }
    }
}

/*
 * Gathers a Vungle ad's creative ID, unit ID and content for one ad format, and classifies it as a
 * video or normal ad. bindAd reads the creative ID from the base ad and, when the internal class
 * is present, reaches the advertisement through ObjectFactory. It then builds a video JSON, a
 * native JSON or plain HTML. Exceptions are caught and logged, so a partial bind keeps whatever
 * fields were already set. Getters expose the results. reset clears the HTML, JSON and
 * advertisement but keeps creativeId, so bindAd returns early afterwards whenever that ID is
 * non-blank.
 */
package p.haeg.ads

import com.mibefen.sdk.engine.adformat.AdFormat
import com.vungle.ads.S_2
import org.json.JSONArray
import org.json.JSONObject
import re.b_2
import java.lang.ref.WeakReference

class AdPayload(private val adFormat: AdFormat) : BaseAdData<Any>() {
    var advertisement: b_2? = null
    private var adJson: JSONObject? = null
    private var htmlContent: String? = null
    private var adUnitId: String? = null
    private var creativeId: String = ""
    /**
     * Stays UNKNOWN until bindAd reaches its classification step.
     */
    private var adType: AdContentType = AdContentType.UNKNOWN

    override fun clearState() {}

    override fun bindAd(reference: WeakReference<Any>) {
        // A non-blank creativeId means an earlier bind got that far, so repeat calls return at
        // once; binding is also skipped when the Vungle base class is absent or the reference has
        // been cleared.
        if (creativeId.isNotBlank() || !ReflectionUtils.isClassPresent("com.vungle.ads.BaseAd") || reference.get() == null) return
        try {
            val baseAd = reference.get() as? com.vungle.ads.u_2
            creativeId = baseAd?.creativeId ?: ""
            if (ReflectionUtils.isClassPresent("com.vungle.ads.internal.AdInternal")) {
                val internalObject = ObjectFactory.create(AdTypeKey.VUNGLE_INTERNAL_AD_OBJECT, com.vungle.ads.internal.a_2::class.java, baseAd, 1)
                advertisement = internalObject?.advertisement
            }
            // Null when the internal class was absent or could not be resolved, because
            // advertisement then keeps its previous value.
            adUnitId = advertisement?.adUnit()?.id
            // A non-blank video URL marks the ad as a video ad
            val videoUrl = advertisement?.adUnit()?.templateSettings?.normalReplacements?.get("ORIGINAL_VIDEO_URL")?.takeIf { it.isNotBlank() }
                ?: advertisement?.adUnit()?.templateSettings?.normalReplacements?.get("MAIN_STREAM")?.takeIf { it.isNotBlank() }
            // Example: a blank ORIGINAL_VIDEO_URL with a non-blank MAIN_STREAM gives VIDEO using
            // MAIN_STREAM; if both are missing or blank the ad is NORMAL.
            adType = if (videoUrl != null) AdContentType.VIDEO else AdContentType.NORMAL
            if (adType == AdContentType.VIDEO) {
                buildVideoJson(advertisement, videoUrl)
            } else {
                // Among non-video ads, only NATIVE builds JSON from the ad object; every other
                // format keeps the creative's HTML.
                when (adFormat) {
                    AdFormat.NATIVE -> buildNativeJson(reference.get(), advertisement)
                    else -> extractHtml(advertisement)
                }
            }
        } catch (e: Exception) {
            // Fields set before the failure stay set; a creativeId already filled makes later
            // bindAd calls return early.
            ErrorLogger.log(e)
        }
    }

    private fun extractHtml(payload: b_2?) {
        if (payload == null) return
        // equals on a nullable String gives false for a missing key, so only the exact value
        // "true" selects the compressed path.
        val isCompressed = payload.mraidArgsInMap["EC_HTML_COMPRESS"].equals("true")
        if (isCompressed) {
            // Compressed markup comes from a different key than the plain markup below.
            htmlContent = ReflectionUtils.decompress(payload.mraidArgsInMap["EC_HTML"])
        } else {
            val raw = payload.mraidArgsInMap["ADM_HTML"]
            // Missing or blank plain HTML leaves htmlContent as it was.
            if (raw != null && raw.isNotBlank()) {
                htmlContent = raw
            }
        }
    }

    private fun buildNativeJson(ad: Any?, payload: b_2?) {
        val adUnit = payload?.adUnit()
        val iconUrl = adUnit?.templateSettings?.cacheableReplacements?.get("APP_ICON")?.url
        // adJson is built only when the ad object is the native type and is otherwise left
        // untouched.
        val nativeAd = ad as? S_2
        if (nativeAd != null) {
            // A non-blank CTA button URL wins; otherwise the unit's deeplink URL is used.
            val landingUrl =
                adUnit?.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL")?.takeIf { it.isNotBlank() } ?: adUnit?.deeplinkUrl
            adJson = JSONObject().apply {
                // org.json's put with a null value removes the name, so a null landing URL, body
                // or title is left out of the object.
                put("landingPage", landingUrl)
                put("description", nativeAd.adBodyText)
                put("title", nativeAd.adTitle)
                if (iconUrl != null) {
                    put("image_link", iconUrl)
                }
            }
        }
    }

    private fun buildVideoJson(payload: b_2?, videoUrl: String?) {
        if (payload == null) return
        val adUnit = payload.adUnit() ?: return
        val landingUrl =
            adUnit.templateSettings?.normalReplacements?.get("CTA_BUTTON_URL")?.takeIf { it.isNotBlank() } ?: adUnit.deeplinkUrl
        val store = adUnit.templateSettings?.normalReplacements?.get("APP_STORE_ID")
        // When neither the CTA URL nor the deeplink is non-blank, a store URL is built from
        // APP_STORE_ID instead.
        val fallbackLanding = landingUrl?.takeIf { it.isNotBlank() } ?: WebViewUtils2.getPlayStoreUrl(store)
        val trackersArray = JSONArray()
        // Tracker URLs from every tpat entry are flattened into one array; a null tpat leaves the
        // array empty.
        adUnit.tpat?.values?.flatten()?.forEach { trackersArray.put(it) }
        val description = adUnit.templateSettings?.normalReplacements?.get("APP_LONG_DESCRIPTION")
        // The icon prefers APP_ICON and falls back to EC_IMAGE.
        val iconUrl = adUnit.templateSettings?.cacheableReplacements?.get("APP_ICON")?.url
            ?: adUnit.templateSettings?.cacheableReplacements?.get("EC_IMAGE")?.url
        adJson = JSONObject().apply {
            put("landingPage", fallbackLanding)
            put("videoUrl", videoUrl)
            put("iconUrl", iconUrl)
            put("description", description)
            put("trackers", trackersArray)
        }
    }

    override fun getAdType(): AdContentType {
        return adType
    }

    override fun getCreativeId(): String {
        return creativeId
    }

    override fun getAdFormatType(): AdJsonType? {
        // Formats other than these three yield null.
        return when (adFormat) {
            AdFormat.NATIVE -> AdJsonType.NATIVE_AD
            AdFormat.INTERSTITIAL -> AdJsonType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdJsonType.REWARDED_AD_JSON
            else -> null
        }
    }

    override fun getHtml(): String? {
        return htmlContent
    }

    /**
     * creativeId, adUnitId and adType are not cleared here.
     */
    override fun reset() {
        htmlContent = null
        adJson = null
        advertisement = null
    }

    fun getAdUnitId(): String? {
        return adUnitId
    }

    fun isVideo(): Boolean {
        return adType == AdContentType.VIDEO
    }

    override fun getData(): JSONObject? {
        return adJson
    }

}

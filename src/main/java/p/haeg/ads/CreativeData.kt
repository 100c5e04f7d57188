/*
 * Decodes a base64 ad response string into JSON, picks the creative object inside "media", and
 * fills per-creative state from it: creative id, creative type, source type, render type and, by
 * source type, decoded VAST text, URL-decoded markup or a JSON payload with an added
 * "landing_page". parseAdResponse fixes the order: the creative type is parsed first because
 * contentType, which dispatchContent switches on, is derived from it. A redirection creative stops
 * after reading header-bidding metadata, which may set dspId. clear resets the parsed text fields
 * so a later parseAdResponse call runs again.
 */
package p.haeg.ads

import android.util.Base64

import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat

import java.lang.ref.WeakReference
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import org.json.JSONObject

/**
 * Holds parsed data for one creative of the given format; adFormat decides whether markup is kept
 * and which AdJsonType is reported.
 */
class CreativeData(val adFormat: AdFormat) : BaseAdData<Any>() {

    private var markup: String? = null
    private var decodedContent: String? = null
    private var creativeId: String? = null
    private var jsonData: JSONObject? = null
    private var dspId: String? = null
    /**
     * The three type fields start as UNKNOWN and clear does not reset them, so they keep the last
     * parsed values.
     */
    private var renderType: AdContentType = AdContentType.UNKNOWN
    private var contentType: AdSourceType = AdSourceType.UNKNOWN
    private var creativeType: CreativeType = CreativeType.UNKNOWN
    private var unityHandler: UnityAdHandler? = null

    init {
        initUnityHandler()
    }

    override fun getCreativeId(): String {
        return creativeId ?: ""
    }

    override fun getContentType(): AdSourceType {
        return contentType
    }

    override fun getRenderType(): AdContentType {
        return renderType
    }

    override fun getDecodedContent(): String? = decodedContent

    override fun getMarkup(): String? = markup

    override fun getDspId(): String? = dspId

    override fun getData(): JSONObject? = jsonData

    override fun getAdJsonType(): AdJsonType? {
        return when (adFormat) {
            AdFormat.INTERSTITIAL -> AdJsonType.INTERSTITIAL_AD_JSON
            AdFormat.REWARDED -> AdJsonType.REWARDED_AD_JSON
            else -> null
        }
    }

    override fun resolveMarkup(adJson: Any): String? = markup

    /**
     * Matches the "contentType" string against each CreativeType's typeName; no match, including a
     * missing key, gives UNKNOWN.
     */
    private fun parseCreativeType(json: JSONObject) = runSafely {
        val contentTypeStr = json.optString("contentType", "")
        creativeType = CreativeType.values().find { ct -> ct.typeName() == contentTypeStr }
            ?: CreativeType.UNKNOWN

        // A redirection creative leaves contentType as it was, and parseAdResponse does not
        // dispatch its content.
        if (creativeType == CreativeType.ADMOB_AD_REDIRECTION) return@runSafely

        contentType = when (creativeType) {
            CreativeType.MRAID_HTML,
            CreativeType.MRAID_HTML_URL,
            CreativeType.MRAID_HTML_VIDEO,
            CreativeType.MRAID_HTML_ENCODED,
                -> AdSourceType.MRAID

            CreativeType.VAST,
            CreativeType.VAST_ENCODED,
                -> AdSourceType.VAST

            CreativeType.JSON,
                -> AdSourceType.JSON

            CreativeType.ADMOB_AD_REDIRECTION,
            CreativeType.UNKNOWN,
                -> AdSourceType.UNKNOWN
        }
    }

    /**
     * "VIDEO" maps to VIDEO, "MRAID" to HTML, and any other or missing value to NORMAL.
     */
    private fun parseRenderType(json: JSONObject) = runSafely {
        renderType = when (json.optString("adType", "")) {
            "VIDEO" -> AdContentType.VIDEO
            "MRAID" -> AdContentType.HTML
            else -> AdContentType.NORMAL
        }
    }

    /**
     * Relies on contentType set earlier by parseCreativeType; UNKNOWN content is left unparsed.
     */
    private fun dispatchContent(json: JSONObject) = runSafely {
        val contentStr = json.optString("content")
        when (contentType) {
            AdSourceType.VAST -> decodeContent(contentStr)
            AdSourceType.MRAID -> parseMarkup(contentStr)
            AdSourceType.JSON -> parseLandingPage(contentStr)
            else -> {}
        }
    }

    /**
     * For interstitials markup is always null; otherwise the "markup" field is URL-decoded, e.g.
     * "%3Cdiv%3E" becomes "<div>", and invalid JSON gives null.
     */
    private fun parseMarkup(contentStr: String) {
        markup = when (adFormat) {
            AdFormat.INTERSTITIAL -> null
            else -> runCatching {
                val mk = JSONObject(contentStr).optString("markup")
                mk?.let { URLDecoder.decode(it, "UTF-8") }
            }.getOrNull()
        }
    }

    private fun parseHeaderBidding(json: JSONObject) = runSafely {
        // hbMeta is expected to hold base64 text of a JSON object; a missing value ends the block
        // with null.
        val hbMeta = json.findJsonValue("hbMeta") as String? ?: return@runSafely null
        val hbMetaStr = Base64.decode(hbMeta, Base64.DEFAULT).toString(StandardCharsets.UTF_8)
        val hbMetaJson = JSONObject(hbMetaStr)

        val isHb = hbMetaJson.optBoolean("isHB")
        val dspid = hbMetaJson.optString("dspid")
        // dspId changes only when "isHB" is true and "dspid" is non-blank, so an earlier value
        // survives otherwise.
        if (isHb && !dspid.isBlank()) {
            dspId = dspid
        }
        hbMetaJson
    }

    /**
     * The parsed payload gains a "landing_page" built from its "appStoreId"; failures are logged,
     * not thrown.
     */
    private fun parseLandingPage(contentStr: String) {
        try {
            jsonData = JSONObject(contentStr)
            val landingPage = getPlayStoreUrl(jsonData?.optString("appStoreId"))

            jsonData?.put("landing_page", landingPage)
        } catch (e: Exception) {
            logExcLog13Release(e)
        }
    }

    /**
     * Only VAST_ENCODED is base64-decoded first; if that decoding fails the raw text is used.
     */
    private fun decodeContent(encodedContent: String) {
        val decoded = when (creativeType) {
            CreativeType.VAST_ENCODED -> {
                val base64Decoded = runCatching {
                    String(
                        Base64.decode(encodedContent, Base64.DEFAULT),
                        StandardCharsets.UTF_8,
                    )
                }
                base64Decoded.getOrNull() ?: encodedContent
            }

            else -> encodedContent
        }

        // URL decoding turns "a%20b" into "a b" and also "+" into a space; on malformed escapes
        // the undecoded text is kept.
        decodedContent = runCatching {
            URLDecoder.decode(decoded, "UTF-8")
        }.getOrNull() ?: decoded
    }

    override fun parseAdResponse(adResponse: WeakReference<Any>) {
        // A creative already parsed with a non-empty id is not reparsed until clear; a missing
        // "creativeId" stores "", which lets a later call parse again.
        if (!creativeId.isNullOrEmpty()) return
        // Returns quietly when the referent has been collected or is not a String.
        val adResponseStr = adResponse.get() as? String ?: return
        try {
            val decodedStr = String(Base64.decode(adResponseStr, Base64.DEFAULT), StandardCharsets.UTF_8)
            val adResponseJson = JSONObject(decodedStr)  // Phase 1: base64 → JSON
            val mediaObj = adResponseJson.optJSONObject("media").findJsonObjectWithValue("contentType")
            // The creative is the object under the first key of the found media object; an empty
            // object makes next() throw, which the catch logs.
            val contentObj = mediaObj?.optJSONObject(mediaObj.keys().next())  // Phase 2: find contentObj
            if (contentObj != null) {
                creativeId = contentObj.optString("creativeId")
                val creativeTypeResult = parseCreativeType(contentObj)
                // Header-bidding metadata is searched in the whole response, not in the creative
                // object.
                if (creativeTypeResult.getOrNull() != null && creativeType == CreativeType.ADMOB_AD_REDIRECTION) {
                    parseHeaderBidding(adResponseJson)
                    return
                }
                parseRenderType(contentObj)
                // parse content according to its source type
                dispatchContent(contentObj)
            }
        } catch (e: Exception) {
            logExcLog13Release(e)
        }
    }

    /**
     * Reloads the handler that clear drops.
     */
    override fun init() {
        initUnityHandler()
    }

    override fun clear() {
        creativeId = null
        jsonData = null
        decodedContent = null
        markup = null
        unityHandler = null
    }

    override fun hasDspId(): Boolean {
        // Null and blank ids both count as absent.
        return dspId?.let { !it.isBlank() } ?: false
    }

    /**
     * Looks up the handler registered for the interstitial format whatever adFormat is; a null
     * lookup leaves the field null.
     */
    private fun initUnityHandler() {
        unityHandler = AdConfigManager.getRegistry().getHandler(AdSdk.UNITY, AdFormat.INTERSTITIAL) as UnityAdHandler?
    }

}

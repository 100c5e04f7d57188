/*
 * Rewrites the JSON content of native ad responses. addClickUrl runs first: for a video ad it cuts
 * click_actions down to one entry and writes that entry's URL as a ClickThrough into the VAST XML.
 * stripTrackingUrls then gives every click action that the tracking filter rejects a store URL
 * built from its app package id. Both edit the same JSONObject in place and return it, so their
 * order matters: the second pass sees only the single action the first one kept.
 */
package p.haeg.ads

import Nf.i_2
import Pf.F_2
import Pf.X_2
import android.text.TextUtils
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class NativeClickTrackingAdapter(context: F_2 = X_2.a()) : AdProcessor(context), AdLoadListener {

    /**
     * The hard cast throws if the registry returns anything other than a NativeAdConfig. Its
     * clickActionType selects the preferred click in addClickUrl.
     */
    var clickConfig = AdSdkRegistry.getInstance().getAdNetworkConfig(AdSdk.GAM, AdFormat.NATIVE)
            as NativeAdConfig

    override fun onResponse(responseBodyData: AdTagData, source: AdRequestCallback?) {
        process(
            responseBodyData, source,
            ContentType.CONTENT to {
                responseBodyData.content.addClickUrl()
                responseBodyData.content.stripTrackingUrls()
            }
        )
    }

    // Replaces click URLs that don't match the tracking pattern with a store URL of the app package.
    private fun JSONObject?.stripTrackingUrls(): JSONObject? {
        // Nothing changes when no tracking pattern is set or when click_actions is missing. An
        // exception partway through is logged, and the URLs already rewritten stay rewritten.
        this?.let { json ->
            try {
                AdSdkRegistry.getInstance().getTrackingUrlPattern()?.let {
                    val trackingUrlsFilter = i_2(it)
                    val trackingUrls =
                        json.optJSONObject(LABEL_TRACKING_URLS_AND_ACTIONS)
                    val clickActions =
                        trackingUrls?.optJSONArray(LABEL_CLICK_ACTIONS)
                    if (clickActions != null) {
                        for (i in 0 until clickActions.length()) {
                            val clickAction = clickActions.getJSONObject(i)
                            val url = clickAction.optString(LABEL_URL)
                            // A rejected URL is replaced by a store URL for app_package_id.
                            // optString passes an empty string when that id is absent.
                            if (!trackingUrlsFilter.f(url)) {
                                val newUrl = WebViewUtils.getPlayStoreUrl(clickAction.optString(LABEL_APP_PACKAGE_ID))
                                clickAction.put(LABEL_URL, newUrl)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
        return this
    }

    // Keeps a single click action and writes its URL as ClickThrough into the VAST XML of the video.
    private fun JSONObject?.addClickUrl(): JSONObject? {
        if (this == null) {
            return null
        }
        try {
            // Each missing piece (video, the tracking object, click_actions, or an empty array)
            // returns the object untouched.
            if (!has(LABEL_VIDEO)) {
                return this
            }
            if (!has(LABEL_TRACKING_URLS_AND_ACTIONS)) {
                return this
            }

            if (!getJSONObject(LABEL_TRACKING_URLS_AND_ACTIONS).has(LABEL_CLICK_ACTIONS)) {
                return this
            }

            val clickActions = getJSONObject(LABEL_TRACKING_URLS_AND_ACTIONS).getJSONArray(LABEL_CLICK_ACTIONS)

            if (clickActions.length() < 1) {
                return this
            }

            var clickToUse = JSONObject()
            var url: String? = null

            // The loop stops at the first action whose type (0 when absent) equals
            // clickActionType. Otherwise url ends up as the URL of the last action that has one.
            // Example: with [type 1 url A, type 2 url B] and clickActionType 1, the loop breaks at
            // the first entry, so url is A. With clickActionType 3, url is B and clickToUse is the
            // last entry.
            for (i in 0 until clickActions.length()) {
                val click = clickActions.getJSONObject(i)
                clickToUse = click
                if (click.has(LABEL_URL)) {
                    val type = click.optInt(LABEL_TYPE, 0)
                    if (type == clickConfig.clickActionType) {
                        url = click.optString(LABEL_URL)
                        break
                    } else {
                        url = click.optString(LABEL_URL)

                    }
                }
            }

            val urls = url

            // When no action has a URL, click_actions is left whole and the XML is left unchanged.
            if (TextUtils.isEmpty(urls)) {
                return this
            }

            // The array is trimmed before the VAST checks, so it stays cut to one action even when
            // the XML edit below is skipped.
            val newClicks = JSONArray()
            newClicks.put(clickToUse)
            getJSONObject(LABEL_TRACKING_URLS_AND_ACTIONS).put(LABEL_CLICK_ACTIONS, newClicks)

            val video = getJSONObject(LABEL_VIDEO)
            if (!video.has(LABEL_VAST_XML)) {
                return this
            }

            val vastXml = video.getString(LABEL_VAST_XML)

            // An existing ClickThrough element, with or without attributes, is left as it is.
            if (vastXml.contains(START_CLICK_THROUGH)) {
                return this
            } else if (vastXml.contains(PREFIX_VIDEO_CLICKS)) {
                // Splitting at the first closing VideoClicks tag puts the new element inside that
                // block. For example, "<VideoClicks>X</VideoClicks>" becomes
                // "<VideoClicks>X<ClickThrough><![CDATA[url]]></ClickThrough></VideoClicks>".
                // Without that closing tag, only one part comes back and nothing changes.
                val parts = vastXml.split(SUFFIX_VIDEO_CLICKS, limit = 2).toTypedArray()
                if (parts.size < 2) {
                    return this
                }

                val modifiedXml = StringBuilder()
                modifiedXml.append(parts[0])
                modifiedXml.append(PREFIX_CLICK_THROUGH + PREFIX_CDATA)
                modifiedXml.append(urls)
                modifiedXml.append(SUFFIX_CDATA + SUFFIX_CLICK_THROUGH)
                modifiedXml.append(SUFFIX_VIDEO_CLICKS)
                modifiedXml.append(parts[1])
                getJSONObject(LABEL_VIDEO).put(LABEL_VAST_XML, modifiedXml.toString())
            } else {
                // With no VideoClicks block, a complete block is inserted just before the first
                // closing Linear tag. If there is no such tag, the XML stays as it was.
                val parts = vastXml.split(SUFFIX_LINEAR, limit = 2).toTypedArray()
                if (parts.size < 2) {
                    return this
                }
                val modifiedXml = StringBuilder()
                modifiedXml.append(parts[0])
                modifiedXml.append(PREFIX_VIDEO_CLICKS)
                modifiedXml.append(PREFIX_CLICK_THROUGH + PREFIX_CDATA)
                modifiedXml.append(urls)
                modifiedXml.append(SUFFIX_CDATA + SUFFIX_CLICK_THROUGH)
                modifiedXml.append(SUFFIX_VIDEO_CLICKS)
                modifiedXml.append(SUFFIX_LINEAR)
                modifiedXml.append(parts[1])
                getJSONObject(LABEL_VIDEO).put(LABEL_VAST_XML, modifiedXml.toString())
            }
        } catch (e: JSONException) {
            ErrorLogger.log(e)
        }
        return this
    }

    private companion object {
        const val LABEL_VIDEO = "video"
        const val PREFIX_VIDEO_CLICKS = "<VideoClicks>"
        const val SUFFIX_VIDEO_CLICKS = "</VideoClicks>"
        const val LABEL_VAST_XML = "vast_xml"
        const val START_CLICK_THROUGH = "<ClickThrough"
        const val PREFIX_CLICK_THROUGH = "<ClickThrough>"
        const val SUFFIX_CLICK_THROUGH = "</ClickThrough>"
        const val PREFIX_CDATA = "<![CDATA["
        const val SUFFIX_CDATA = "]]>"
        const val LABEL_TRACKING_URLS_AND_ACTIONS = "tracking_urls_and_actions"
        const val LABEL_CLICK_ACTIONS = "click_actions"
        const val LABEL_TYPE = "type"
        const val LABEL_URL = "url"
        const val LABEL_APP_PACKAGE_ID = "app_package_id"
        const val SUFFIX_LINEAR = "</Linear>"
    }
}

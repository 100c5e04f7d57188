/*
 * Loads the winning bid for the request from NimbusResponseHolder and classifies its markup as
 * VAST or MRAID, keeping the markup, creative id and content type for readers. fetch runs loadBid
 * and then parseMarkup only while the format is still unknown, so once the markup is classified,
 * later fetches do nothing.
 */
package p.haeg.ads

import com.adsbynimbus.openrtb.response.BidResponse
import com.adsbynimbus.request.NimbusResponse
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

internal class BidMarkupLoader(private val request: AdContext) : AdDataProvider<InAppBidding> {
    var vastXml: String? = null
        private set
    var mraidMarkup: String? = null
        private set
    var creativeId: String = ""
        private set
    val isVast: Boolean get() = format == AdSourceType.VAST
    var markupType: AdContentType = AdContentType.UNKNOWN
        private set
    var format: AdSourceType = AdSourceType.UNKNOWN
        private set

    override fun getData(): Nothing? {
        return null
    }

    override fun fetch(reference: WeakReference<InAppBidding>) {
        // A null markup leaves format UNKNOWN, so the next fetch loads the bid again.
        if (format == AdSourceType.UNKNOWN) {
            parseMarkup(loadBid())
        }
    }

    fun parseMarkup(markup: String?) {
        try {
            markup?.also {
                // Markup such as "<?xml version=..." becomes VAST. Anything else, for example
                // "<div>...", becomes MRAID and replaces the content type set by loadBid with
                // HTML.
                if (it.startsWith("<?xml")) {
                    format = AdSourceType.VAST
                    vastXml = markup
                } else {
                    format = AdSourceType.MRAID
                    mraidMarkup = markup
                    markupType = AdContentType.HTML
                }
            }
        } catch (e: Exception) {
        }
    }

    fun loadBid(): String? {
        return NimbusResponseHolder.getResponse(request)?.bid?.let { bid ->
            bid.crid?.also {
                val uuidStart = it.indexOf("<crid>")
                // When crid contains "<crid>", the text from that marker onward is kept, marker
                // included; otherwise the whole crid is kept.
                creativeId = if (uuidStart >= 0) it.substring(startIndex = uuidStart) else it
            }
            // Only the bid type "video" maps to VIDEO; every other type, null included, maps to
            // NORMAL.
            markupType = if (bid.type == "video") AdContentType.VIDEO else AdContentType.NORMAL
            bid.markup
        }
    }
}

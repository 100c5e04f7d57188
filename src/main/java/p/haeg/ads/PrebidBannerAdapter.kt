/*
 * Adapts a Prebid banner to the SDK's ad base. Construction registers the banner's placement,
 * class and request details, initializes with the ad and updates the bid tracker. A delegate
 * supplies the config holder and player configs and is cleared on destroy. loadWebView hands the
 * banner's WebView to the web view handler, and bind prepares the bid handler that getBidData
 * reads.
 */
package p.haeg.ads

import android.view.ViewGroup
import android.webkit.WebView
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.adformat.AdFormat
import org.json.JSONObject

class PrebidBannerAdapter(
    requestConfig: AdapterContext
) : AdBase(
    adapterContext = requestConfig,
    adPresentDetails = AdapterConfig(
        adapterDetails = AdapterDetails(
            placementId = requestConfig.getPlacementId(),
            adObjectClass = requestConfig.getAdClass(),
            sdk = AdSdk.PREBID,
            mappingObjects = emptyList(),
            classAdFormat = AdFormat.BANNER,
            holderAdFormat = requestConfig.getAdInfo().getFormat(),
            uniqueImpressionId = requestConfig.getAdInfo().getRequestId(),
            null
        )
    )
), PrebidBannerContract {

    private val delegate = PrebidBannerDelegate(requestConfig)

    init {
        initialize(requestConfig.getAd(), requestConfig.getAdInfo(), null)
        // Bid info is passed only when the bidder config is a PrebidBidHandler; otherwise the
        // tracker is updated with null.
        bidTracker.update((requestConfig.getBidderConfig() as? PrebidBidHandler)?.getBidInfo())
    }

    override fun getExtra(result: Any?): Any? {
        return null
    }

    override fun destroy() {
        super.destroy()
        destroyDelegate()
    }

    override fun loadWebView(target: Any?, thread: String): Any? {
        // A target that is not a ViewGroup gives null here and goes to the fallback.
        val webView = findWebViewIn(target as? ViewGroup)
        if (webView != null) {
            webViewHandler.handle(webView)
        } else {
            // Fallback: create a WebView from the JSON config
            fun loadWebView() = getAdHolder().configDetails?.let { configDetails ->
                ObjectFactory.create(
                    AdTypeKey.PREBID_GAM_BANNER_JSON_WEBVIEW,
                    WebView::class.java,
                    AdObjectResolver.resolve(adConfig),
                    configDetails.getJsonMD()
                ) { createdWebView ->
                    webViewHandler.handle(createdWebView)
                }
            }
            loadWebView()
        }
        // The target is returned unchanged in both branches.
        return target
    }

    override fun getAdHolder(): ConfigDetailsHolder = delegate.adHolder

    override fun bind(result: Any?, adInfo: AdInfo2) {
        // Stays null when the config has no bidding data.
        bidHandler = adConfig.getBidding()?.let {
            InAppBidHandler(
                it,
                null,
                adConfig.getBidderConfig() as BaseBidHandler,
                adInfo,
                AdDataKind.NATIVE_BANNER_AD,
                getAdType()
            )
        }
    }

    override fun getBidData(result: Any?): JSONObject? {
        // Needs bind to have set bidHandler first; a null handler throws.
        return bidHandler!!.getRequestData()?.getData() as? JSONObject
    }

    override fun getPlayerConfig(
        data: PlayerType,
        owner: PlayerConfigOwner?
    ): RefPlayerConfigBase? {
        return delegate.getPlayerConfig(data, owner)
    }

    override fun destroyDelegate() {
        delegate.clear()
    }
}

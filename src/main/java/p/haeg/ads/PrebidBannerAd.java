/*
 * Adapts a Prebid banner to the banner base. It builds PREBID/BANNER parameters and delegates
 * banner state, player config and release to a BannerHelper. It wires an in-app bidding handler as
 * the data handler when the context has one. On load it swaps in the object extracted by
 * PrebidObjectExtractor, then searches it for a VAST WebView and passes any match to
 * webViewCollector.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;

public final class PrebidBannerAd extends BannerAdBase implements BannerContract {
    public final BannerHelper bannerHelper;

    public PrebidBannerAd(AdContext adContext) {
        super(adContext, new AdParams(new AdParamsData(adContext.getAdKey(), adContext.getAdTag(), AdSdk.PREBID, rf.p_2.l(), AdFormat.BANNER, adContext.getAdUnitInfo().getMediationSdk(), adContext.getAdUnitInfo().getAdUnitName(), null)));
        // The helper is created before initialize, so banner state and player config are available
        // from construction on.
        this.bannerHelper = new BannerHelper(adContext);
        Object ad = adContext.getAdObject();
        AdUnitInfo m = adContext.getAdUnitInfo();
        this.initialize(ad, m, null);
        AdDataProvider mData = adContext.getAdDataProvider();
        // Bid info is recorded only when the provider is PrebidBannerData; any other provider, or
        // none, sets it to null.
        bidTracker.setBidInfo(mData instanceof PrebidBannerData ? ((PrebidBannerData) mData).getBidInfo() : null);
    }

    @Override
    public void handleAd(Object adObject) {

    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(AdSourceType adType, PlayerConfigOwner configOwner) {
        return bannerHelper.getPlayerConfig(adType, configOwner);
    }

    @Override
    public void setupAd(Object adObject, AdUnitInfo adInfo) {
        InAppBidding handler = this.getAdContext().getInAppBidding();
        if (handler != null) {
            // Assumes the context's data provider is a BaseBidHandler; the data handler is built
            // with the NATIVE_BANNER_AD JSON type.
            this.adDataHandler = new InAppBidHandler(handler, null, (BaseBidHandler) this.getAdContext().getAdDataProvider(), adInfo, AdJsonType.NATIVE_BANNER_AD, this.getEventListener());
        } else {
            // Without in-app bidding there is no data handler.
            this.adDataHandler = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Bidding state is released after the base teardown, through the banner helper.
        releaseBidding();
    }

    @Override
    public BannerState getBannerData() {
        return bannerHelper.getBannerData();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Verification never holds this banner back.
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // The object the caller passed in is discarded. Both the base class and the WebView search
        // receive the extracted object.
        adObject = PrebidObjectExtractor.INSTANCE.extractAdObject(this.getAdContext());
        super.onAdLoaded(adObject);
        RefGenericConfigAdNetworksDetails refGenericConfigAdNetworksDetails = getBannerData().getConfigDetails();
        // The WebView search runs only when the banner state has config details, and uses their
        // VAST md value.
        if (refGenericConfigAdNetworksDetails != null) {
            ObjectFactory.findObjectWithCallback(AdTypeKey.PREBID_GAM_BANNER_VAST_WEBVIEW, WebView.class, adObject, refGenericConfigAdNetworksDetails.getVastMD(), webView -> webViewCollector.collect((WebView) webView));
        }
    }

    public void releaseBidding() {
        bannerHelper.release();
    }

}

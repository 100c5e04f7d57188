/*
 * Banner handler for Nimbus-served ads that reports DO_NOT_WAIT verification and ignores
 * onAdResult. The constructor builds player params from the context with NIMBUS as the network,
 * then calls init. On load it hands the in-app bidding object, not the ad object, to the parent,
 * then searches the Nimbus response for a WebView and passes any found to the web view listener.
 */
package p.haeg.ads;

import android.webkit.WebView;

import com.adsbynimbus.request.NimbusResponse;
import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;

public final class NimbusBannerAd extends BaseBannerAd {

    @Override
    public VerificationStatus getVerificationStatus () {
        return VerificationStatus.DO_NOT_WAIT;
    }

    @Override
    public void onAdResult (Object cpoResult) {
    }

    @Override
    public void setupBiddingAd (Object adObject, AdInfo2 request) {
        InAppBidding inAppBidding = getAdContext().getInAppBidding();
        // A bidding ad exists only when the context carries an InAppBidding; the context's bid
        // payload is cast to BidMarkupLoader for it.
        this.biddingAd = inAppBidding != null
                 ? new BannerBiddingAd(inAppBidding, (BidMarkupLoader)getAdContext().getBidPayload(), request, AdJsonType.NATIVE_BANNER_AD, this.getSessionId())
                 : null;
    }

    public NimbusBannerAd(AdContext adContext) {
        super(adContext, new AdParams(new PlayerParams2(adContext.getEventDispatcher(), adContext.getEventTracker(), AdSdk.NIMBUS, rf.p_2.l(), AdFormat.BANNER, adContext.getAdInfo().getMediationSdk(),adContext.getAdInfo().getAdUnitId(), null)));
        init(adContext.getAdObject(), adContext.getAdInfo(), null);
    }

    @Override
    public void onAdLoaded (Object adObject) {
        // Without in-app bidding the load is ignored entirely: the parent is not told and no
        // WebView search runs.
        if (this.getAdContext().getInAppBidding() == null) {
            return;
        }
        super.onAdLoaded(this.getAdContext().getInAppBidding());
        NimbusResponse response = NimbusResponseExtractor.INSTANCE.extract(this.getAdContext());
        // The listener is copied to a local, so the callback uses the listener set at load time
        // even if the field changes later.
        WebViewListener listener = this.webViewListener;
        ViewLocator
                .findView(WebView.class,
                   response,
                        10,
                   webView -> listener.onWebViewFound((WebView)webView));
    }
}

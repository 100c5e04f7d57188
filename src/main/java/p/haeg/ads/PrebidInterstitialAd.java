/*
 * Interstitial adapter configured with PREBID as its SDK and the context's own SDK and format as
 * mediation data. The constructor builds the config, creates a PrebidWrapper, initialises the ad
 * and copies bid info from PrebidRequestData. Bidder and player-config calls go to the wrapper,
 * and loading binds the ad. On load, the VAST WebView found in the ad object is attached to the
 * WebView handler. destroy runs the base cleanup before it releases the wrapper.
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

public final class PrebidInterstitialAd extends BaseInterstitialAdapter implements BidderHost {

    public final PrebidWrapper wrapper;

    public PrebidInterstitialAd(AdapterContext context) {
        super(context, new AdapterConfig(new AdapterDetails(
                context.getPlacementId(),
                context.getAdUnitId(),
                AdSdk.PREBID,
                rf.o_2.e("com.google.android.gms.ads.AdActivity"),
                AdFormat.INTERSTITIAL,
                context.getAdInfo().getSdk(),
                context.getAdInfo().getFormat(),
                null
        )));
        wrapper = new PrebidWrapper(context);
        initAd(context.getAdObject(), context.getAdInfo(), null);
        // Request data of any other type leaves the bid info null.
        bidInfoHolder.setBidInfo(context.getRequestData() instanceof PrebidRequestData ? ((PrebidRequestData) context.getRequestData()).getBidInfo() : null);
    }

    @Override
    public void destroy() {
        super.destroy();
        release();
    }

    @Override
    public BidderInfo getBidder() {
        return wrapper.getBidder();
    }

    @Override
    public RefPlayerConfigBase getPlayerConfig(AdSourceType type, PlayerConfigOwner owner) {
        return wrapper.getPlayerConfig(type, owner);
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        // Reports that verification is never awaited for this adapter.
        return VerificationStatus.DO_NOT_WAIT;
    }

    public void release() {
        wrapper.release();
    }

    @Override
    public void loadAd(Object ad) {
        bindAd(ad);
    }

    @Override
    public void onAdLoaded(Object adObject) {
        // The base class receives the resolved ad info rather than the raw ad object.
        super.onAdLoaded(AdInfoResolver.INSTANCE.resolve(getAdInfo()));
        RefGenericConfigAdNetworksDetails wv = getBidder().getDetails();
        // Without bidder details no WebView is bound; the callback casts the bound result to
        // WebView before attaching it.
        if (wv != null) {
            WebViewBridge.bind(MediaDataKey.PREBID_GAM_INTERSTITIAL_VAST_WEBVIEW, WebView.class, adObject, wv.getVastMD(), (result) -> webViewHandler.attach((WebView) result));
        }
    }

    @Override
    public void updateBidding(Object ad, AdInfo2 adInfo) {
        InAppBidding inAppBidding = getAdInfo().getInAppBidding();
        // Without in-app bidding data the controller is set to null; config tags are passed only
        // when both the config and its details exist.
        biddingController = inAppBidding != null ? new BiddingController(inAppBidding, getConfig() != null && getConfig().getDetails() != null ? getConfig().getDetails().getTags() : null, (BaseBidHandler) getAdInfo().getRequestData(), adInfo, AdJsonType.INTERSTITIAL_VAST, getEventDispatcher()) : null;
    }

}

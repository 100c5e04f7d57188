/*
 * Wraps a Nimbus in-app-bidding banner so the shared ad-metadata interface can read it. The
 * creative id, markup type and creative content come from the bid markup loader. Format, mediation
 * SDK, view and ad unit ids come from the optional AdInfo2, with defaults when it is null. On
 * load, the loader is given a weak reference to the bidding object, and release also releases the
 * ad info.
 */
package p.haeg.ads;

import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;

import java.lang.ref.WeakReference;

public final class BannerBiddingAd extends ForegroundAwareAd implements AdMetadataProvider {

    public final InAppBidding bidding;
    public final BidMarkupLoader adapter;
    public final AdInfo2 adInfo;
    public final AdJsonType adType;

    public BannerBiddingAd(
            InAppBidding bidding,
            BidMarkupLoader adapter,
            AdInfo2 adInfo,
            AdJsonType adType,
            EventDispatcher dispatcher
    ) {
        // No ad unit id list goes to the base class, so getAdUnitId reads the unit id from adInfo
        // instead.
        super(null, dispatcher);
        this.bidding = bidding;
        this.adapter = adapter;
        this.adInfo = adInfo;
        this.adType = adType;
    }

    @Override
    public BidMarkupLoader getAdData() {
        return adapter;
    }

    @Override
    public String getCreativeId(Object view) {
        // The view argument is ignored, and the id always comes from the loader.
        return adapter.getCreativeId();
    }

    @Override
    public FormatInfo getFormatInfo() {
        // Falls back to a new banner FormatInfo when adInfo is missing or has no entry for BANNER,
        // so this method never returns null.
        if (adInfo != null) {
            FormatInfo formatInfo = adInfo.getFormatInfo(AdFormat.BANNER);
            if (formatInfo != null) {
                return formatInfo;
            }
        }
        return new FormatInfo(AdFormat.BANNER);
    }

    @Override
    public AdContentType getMarkupType() {
        return adapter.getMarkupType();
    }

    @Override
    public AdSdk getAdSdk() {
        // The ad network is always reported as Nimbus, whatever the mediation SDK is.
        return AdSdk.NIMBUS;
    }

    @Override
    public AdSdk getMediationSdk() {
        if (adInfo != null) {
            AdSdk sdk = adInfo.getMediationSdk();
            if (sdk != null) {
                return sdk;
            }
        }
        // Returns NONE when there is no ad info or when no mediation SDK is recorded in it.
        return AdSdk.NONE;
    }

    @Override
    public String getAdUnitId() {
        if (adInfo != null) {
            String adUnitId = adInfo.getAdUnitId();
            if (adUnitId != null) {
                return adUnitId;
            }
        }
        // Returns an empty string rather than null when the unit id is unknown.
        return "";
    }

    @Override
    public void release() {
        super.release();
        if (adInfo != null) {
            adInfo.release();
        }
    }

    @Override
    public void onAdLoaded(Object o) {
        // The loaded object passed in is not used. The loader gets a weak reference, so it does
        // not keep the bidding object alive.
        adapter.setAdReference(new WeakReference<InAppBidding>(bidding));
    }

    @Override
    public Void getExtraInfo() {
        return null;
    }

    @Override
    public AdJsonType getAdJsonType() {
        return adType;
    }

    @Override
    public String getCreativeContent() {
        // The creative content is the MRAID markup, while getCreativeMarkup below returns the VAST
        // XML.
        return adapter.getMraidMarkup();
    }

    @Override
    public String getCreativeMarkup() {
        return adapter.getVastXml();
    }

    @Override
    public void collectData() {
    }

    @Override
    public String getMediationAdUnitId() {
        // Unlike getAdUnitId, this can return null when there is no ad info.
        return (adInfo != null) ? adInfo.getMediationAdUnitId() : null;
    }

    @Override
    public ViewGroup getViewGroup() {
        // Returns null when there is no ad info or when its view is not a ViewGroup.
        return (adInfo != null && adInfo.getView() instanceof ViewGroup) ? (ViewGroup) adInfo.getView() : null;
    }
}

/*
 * Adapts a Bigo banner to the ad-metadata interface. Creative queries go to a BaseAdData, and
 * placement queries go to AdInfo2. The banner view is held only weakly: onAdLoaded passes that
 * same weak reference to the ad data, and release clears and drops it before releasing the ad info
 * and the ad data. Neither adInfo nor adData is null-checked, so both must be non-null.
 */
package p.haeg.ads;

import android.view.ViewGroup;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;

public final class BigoBannerAd2 extends ForegroundAwareAd implements AdMetadataProvider {

    public final List<String> adUnitIds;
    public final AdFormat adFormat;
    public final AdInfo2 adInfo;
    public BaseAdData<Object> adData;

    public BigoBannerAd2(
            Object bannerView,
            List<String> adUnitIds,
            AdFormat adFormat,
            AdInfo2 adInfo,
            BaseAdData<Object> adData,
            EventDispatcher dispatcher
    ) {
        super(adUnitIds, dispatcher);
        this.adUnitIds = adUnitIds;
        this.adFormat = adFormat;
        this.adInfo = adInfo;
        this.adData = adData;
        // A weak reference, so this wrapper does not keep the banner view alive.
        setViewRef(new WeakReference<Object>(bannerView));
    }

    @Override
    public String getCreativeId(Object o) {
        return adData.getCreativeId();
    }

    @Override
    public AdDataProvider<Object> getAdData() {
        return adData;
    }

    @Override
    public String getCreativeMarkup() {
        // Here the creative markup is the HTML markup, while getCreativeContent returns the VAST
        // XML.
        return adData.getHtmlMarkup();
    }

    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Override
    public String getCreativeContent() {
        return adData.getVastXml();
    }

    @Override
    public String getExtraInfo() {
        // Always returns an empty string, never null.
        return "";
    }

    @Override
    public FormatInfo getFormatInfo() {
        return adInfo.getFormatInfo(adFormat);
    }

    @Override
    public AdJsonType getAdJsonType() {
        return adData.getAdJsonType();
    }

    @Override
    public AdContentType getMarkupType() {
        return adData.getMarkupType();
    }

    @Override
    public AdSdk getAdSdk() {
        return AdSdk.BIGO_ADS;
    }

    @Override
    public String getMediationAdUnitId() {
        return adInfo.getMediationAdUnitId();
    }

    @Override
    public AdSdk getMediationSdk() {
        return adInfo.getMediationSdk();
    }

    @Override
    public void collectData() {
        adData.collectData();
    }

    @Override
    public ViewGroup getViewGroup() {
        Object o = adInfo.getView();
        // Returns null when the view stored in the ad info is not a ViewGroup.
        return (o instanceof ViewGroup) ? (ViewGroup) o : null;
    }

    @Override
    public void release() {
        super.release();

        // onAdLoaded handed this same reference object to the ad data. Clearing it here empties it
        // for that holder too, not just for this wrapper.
        Reference<?> ref = getViewRef();
        if (ref != null) {
            ref.clear();
        }
        setViewRef(null);
        adInfo.release();
        adData.release();
    }

    @Override
    public void onAdLoaded(Object data) {
        // The loaded data argument is ignored. If the view reference has already been released,
        // nothing is passed on.
        WeakReference<Object> ref = getViewRef();
        if (ref != null) {
            adData.setAdReference(ref);
        }
    }
}

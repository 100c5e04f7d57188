/*
 * Adapts a Facebook rewarded ad to the ad-metadata interface. The ad view is held weakly from
 * construction. A FacebookRewardedAdData, created for the ad info's mediation SDK, supplies the
 * creative id, markup type and extra info, while unit ids, format info and mediation SDK come from
 * AdInfo2. No creative markup or content is exposed. onAdLoaded gives the data a weak reference to
 * the loaded object, and release frees the base, the ad data and the ad info in that order.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class FacebookRewardedAd extends ForegroundAwareAd implements AdMetadataProvider {

    public final FacebookRewardedAdData adData;
    public final AdInfo2 adInfo;

    public FacebookRewardedAd(
            Object adView,
            @Nullable List<String> adUnitIds,
            AdInfo2 adInfo,
            @Nullable EventDispatcher dispatcher
    ) {
        super(adUnitIds, dispatcher);
        setViewRef(new WeakReference<Object>(adView));
        this.adInfo = adInfo;
        // adInfo must be non-null, because its mediation SDK is read during construction.
        this.adData = new FacebookRewardedAdData(adInfo.getMediationSdk());
    }

    @NonNull
    @Override
    public String getCreativeId(@Nullable Object o) {
        return adData.getCreativeId();
    }

    @Override
    public AdContentType getMarkupType() {
        return adData.getMarkupType();
    }

    @Nullable
    @Override
    public AdDataProvider getAdData() {
        return adData;
    }

    @Nullable
    @Override
    public String getCreativeMarkup() {
        // Always returns null, since this wrapper exposes no markup; getCreativeContent behaves
        // the same way.
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adInfo.getAdUnitId();
    }

    @Nullable
    @Override
    public String getCreativeContent() {
        return null;
    }

    @Nullable
    @Override
    public String getExtraInfo() {
        return adData.getExtraInfo();
    }

    @NonNull
    @Override
    public FormatInfo getFormatInfo() {
        // The format info is always looked up for REWARDED.
        return adInfo.getFormatInfo(AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public AdJsonType getAdJsonType() {
        return AdJsonType.REWARDED_AD_JSON;
    }

    @NonNull
    @Override
    public AdSdk getAdSdk() {
        return AdSdk.FACEBOOK;
    }

    @Nullable
    @Override
    public String getMediationAdUnitId() {
        return adInfo.getMediationAdUnitId();
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return adInfo.getMediationSdk();
    }

    @Override
    public void collectData() {
        adData.collectData();
    }

    @Override
    public void release() {
        super.release();
        adData.release();
        adInfo.release();
    }

    @Override
    public void onAdLoaded(@Nullable Object o) {
        // The reference points to the loaded object, not to the view stored at construction.
        adData.setAdReference(new WeakReference<Object>(o));
    }

}

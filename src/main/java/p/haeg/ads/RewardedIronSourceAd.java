/*
 * Adapter for rewarded ads reported as IronSource. It holds the ad object through a weak reference
 * and forwards display events, ad and creative ids and the JSON type to a BaseAdPayload handler.
 * Ad unit, placement, size and mediation SDK come from the AdInfo2 request. release frees the
 * parent and then the handler before clearing the request.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardedIronSourceAd extends ForegroundAwareAd implements AdNetworkAdapter {

    public final BaseAdPayload<Object> adHandler;
    public final AdInfo2 request;

    public final boolean biddingEnabled;

    public RewardedIronSourceAd(@NonNull Object adObject, @Nullable List<String> excludedClasses, @NonNull AdInfo2 request, @Nullable EventDispatcher eventDispatcher, BaseAdPayload<Object> adHandler, boolean biddingEnabled) {
        super(excludedClasses,eventDispatcher);
        this.setAdReference(new WeakReference<Object>(adObject));
        this.request = request;
        this.adHandler = adHandler;
        this.biddingEnabled = biddingEnabled;
    }

    @Override
    public boolean isEnabled() {
        // Enabled for IronSource or LevelPlay mediation, or for any mediation when bidding was
        // switched on at construction.
        return this.getMediationSdk() == AdSdk.IRONSOURCE || getMediationSdk() == AdSdk.LEVELPLAY || this.biddingEnabled;
    }

    @NonNull
    @Override
    public AdType getAdType() {
        return this.adHandler.getAdType();
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.IRONSOURCE;
    }

    @Override
    public void onAdDisplayed() {
        // onAdDisplayed accepts a null handler, but getAdType and onAdLoaded call it directly, so
        // those two need a non-null handler.
        AdRequestData requestData = adHandler;
        if (requestData != null) {
            requestData.onAdDisplayed();
        }
    }

    @Nullable
    @Override
    public String getLandingUrl() {
        return null;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return this.request.getAdUnitId();
    }

    @Nullable
    @Override
    public AdRequestData<?> getRequestData() {
        return adHandler;
    }

    @Nullable
    @Override
    public AdJsonType getJsonType() {
        return adHandler != null ? adHandler.getJsonType() : null;
    }

    @NonNull
    @Override
    public String getAdId(@Nullable Object object) {
        // Without a handler the id is the empty string rather than null, which keeps the NonNull
        // contract; the argument is not used.
        return this.adHandler != null ? this.adHandler.getAdId() : "";
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adHandler != null ? this.adHandler.getCreativeId() : null;
    }

    @Nullable
    @Override
    public String getDescription() {
        return null;
    }

    @Nullable
    @Override
    public String getPlacementId() {
        return this.request.getPlacementId();
    }

    @NonNull
    @Override
    public AdSize getAdSize() {
        // The size is always looked up for the REWARDED format.
        return this.request.getAdSize(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return this.request.getMediationSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object response) {
        // The loaded response, not the original ad object, becomes the handler's weak reference.
        adHandler.setAdReference(new WeakReference(response));
    }

    @Override
    public void release() {
        super.release();
        if (adHandler != null) {
            adHandler.release();
        }
        request.clear();
    }

}

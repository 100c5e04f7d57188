/*
 * Adapter for rewarded ads reported as Unity, enabled under the same rule as the IronSource
 * adapter: IronSource or LevelPlay mediation, or bidding. It forwards display events, ids, landing
 * URL and JSON type to a BaseAdPayload handler and takes ad unit, placement, size and mediation
 * SDK from the AdInfo2 request. The handler's weak reference is re-pointed both on load and on
 * each getAdId call.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class RewardedUnityAd extends ForegroundAwareAd implements AdNetworkAdapter {

    public final BaseAdPayload<Object> adHandler;
    public final AdInfo2 request;
    public final boolean biddingEnabled;

    public RewardedUnityAd(@NonNull Object adObject, @Nullable List<String> excludedClasses, @NonNull AdInfo2 request, @Nullable EventDispatcher eventDispatcher, BaseAdPayload<Object> adHandler, boolean biddingEnabled) {
        super(excludedClasses, eventDispatcher);
        this.setAdReference(new WeakReference<Object>(adObject));
        this.request = request;
        this.adHandler = adHandler;
        this.biddingEnabled = biddingEnabled;
    }

    @Override
    public boolean isEnabled() {
        return this.getMediationSdk() == AdSdk.IRONSOURCE || getMediationSdk() == AdSdk.LEVELPLAY || this.biddingEnabled;
    }

    @NonNull
    @Override
    public AdSdk getAdNetworkSdk() {
        return AdSdk.UNITY;
    }

    @Override
    public void onAdDisplayed() {
        // onAdDisplayed, getAdId, getCreativeId, onAdLoaded and release call the handler with no
        // null check, so they need a non-null handler. getLandingUrl and getJsonType accept a null
        // handler.
        adHandler.onAdDisplayed();
    }

    @Nullable
    @Override
    public String getLandingUrl() {
        return adHandler != null ? adHandler.getLandingUrl() : null;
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
        // Without a handler the JSON type falls back to REWARDED_AD_JSON instead of null.
        return adHandler != null ? adHandler.getJsonType() : AdJsonType.REWARDED_AD_JSON;
    }

    @NonNull
    @Override
    public String getAdId(@Nullable Object object) {
        // The call rebinds the handler to the given object before reading the id. Passing null
        // leaves the handler with a cleared reference, and a later onAdLoaded sets it back to the
        // adapter's own reference.
        this.adHandler.setAdReference(new WeakReference(object));
        return this.adHandler.getAdId();
    }

    @Nullable
    @Override
    public String getCreativeId() {
        return adHandler.extractCreativeId(getAdObject());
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
        return this.request.getAdSize(AdFormat.REWARDED);
    }

    @NonNull
    @Override
    public AdSdk getMediationSdk() {
        return this.request.getMediationSdk();
    }

    @Override
    public void onAdLoaded(@Nullable Object object) {
        // The argument is ignored, and the adapter's own weak reference to the ad object from the
        // constructor is shared with the handler; a null reference leaves the handler unchanged.
        WeakReference<Object> reference = this.getAdReference();
        if (reference != null) {
            this.adHandler.setAdReference(reference);
        }
    }

    @Override
    public void release() {
        super.release();
        this.adHandler.release();
        this.request.clear();
    }

}

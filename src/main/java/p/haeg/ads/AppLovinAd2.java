/*
 * Holds one AppLovin-mediated ad: a weak reference to the ad object, its AdInfo2 metadata, the
 * app's listener and an AppLovinAdState holding the parsed ad content. Metadata getters read from
 * adData and content getters read from adState. onAdLoaded hands the ad object to adState.loadAd,
 * and release clears adState and adData after the base class release.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public class AppLovinAd2 extends ForegroundAwareAd implements AdInfoProvider {

    /**
     * Source of the network, ad unit, placement and config answers.
     */
    public final AdInfo2 adData;
    public final AdJsonType listener;
    /**
     * Parsed content such as markup, creative id and media type; startShow and release also act on
     * it.
     */
    public final AppLovinAdState adState;

    public AppLovinAd2(
            @Nullable Object adObject,
            @Nullable List<String> activities,
            @NonNull AdInfo2 adData,
            @Nullable AdJsonType listener,
            @NonNull AppLovinAdState adState,
            @Nullable EventDispatcher eventDispatcher
    ) {
        super(activities, eventDispatcher);
        // Held weakly, so this object does not keep the ad alive.
        setViewRef(new WeakReference<Object>(adObject));
        this.adData = adData;
        this.listener = listener;
        this.adState = adState;
    }

    @Override
    public void startShow() {
        adState.show();
    }

    @Override
    public void onAdLoaded(@Nullable Object adObject) {
        // adState parses the object passed here, which need not be the one given to the
        // constructor.
        adState.loadAd(new WeakReference<Object>(adObject));
    }

    @Nullable
    @Override
    public String getAdSubtitle() {
        return null;
    }

    @Nullable
    @Override
    public String getLandingPage() {
        // Reports adState's markup string as the landing page.
        return adState.getMarkup();
    }

    @NonNull
    @Override
    public AdSdk getNetwork() {
        // getNetwork reports the network stored in adData, while getSdk below always reports
        // AppLovin.
        return adData.getSdk();
    }

    @NonNull
    @Override
    public AdSdk getSdk() {
        return AdSdk.APPLOVIN;
    }

    @Override
    public AdContentType getAdType() {
        return adState.getMediaType();
    }

    @Nullable
    @Override
    public String getCreativeId(@Nullable Object ad) {
        return adState.getCreativeId();
    }

    @Nullable
    @Override
    public String getSessionId() {
        // Reports adState's adm value as the session id.
        return adState.getAdmValue();
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return adData.getAdUnitId();
    }

    @Nullable
    @Override
    public String getPlacement() {
        return adData.getPlacement();
    }

    @NonNull
    @Override
    public AdConfig getAdConfig() {
        // Always asks for the rewarded-format config, whatever format the ad has.
        return adData.getAdConfig(AdFormat.REWARDED);
    }

    @Nullable
    @Override
    public AdDataProvider getAdStateHolder() {
        return adState;
    }

    @Nullable
    @Override
    public AdJsonType getAdListener() {
        return listener;
    }

    @Override
    public void release() {
        // The base release runs first, then the state and the data are cleared.
        super.release();
        adState.reset();
        adData.release();
    }

}

/*
 * Supplies the object to inspect for an AppLovin ad, chosen by the mediation SDK that delivered
 * it. createAdObject switches on the mediation SDK in the ad context. Under AdMob, GAM, AdMost or
 * Gravite it looks for an AppLovin mediation adapter object, or else the shared AppLovin SDK
 * instance. Under IronSource it yields null, and under any other SDK it returns the context's raw
 * ad object. The listener comes from an AppLovin listener factory, and no config pair is created.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.MibeFen;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.applovin.AppLovinMediationAdapter;

public final class AppLovinObjectProvider extends BaseAdapter2 {

    public final AdContext adContext;

    public AppLovinObjectProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public AdListener2 createListener() {
        return new AppLovinListenerFactory().create(getAdSpec());
    }

    @Override
    public AdPair createConfig() {
        return null;
    }

    @Override
    public Object createAdObject() {
        final AdSdk adSdk = getAdSpec().getAdInfo().getMediationSdk();
        switch (adSdk) {
            case ADMOB:
            case GAM:
            case ADMOST:
            case GRAVITE:
                // All four mediation platforms take the same lookup path, so adding another
                // platform here sends it through the adapter or SDK-instance search.
                return getAppLovinMediationObject();
            case IRONSOURCE:
                return getIronSourceObject();
            default:
                return getAdSpec().getAdObject();
        }
    }

    public final Object getAppLovinMediationObject() {
        // The runtime class check means the AdMob AppLovin adapter type is only touched when that
        // library is actually present in the app.
        if (Nf.v_2.U(getAdSpec().getAdapterClassName(), "AppLovinMediationAdapter", false, 2, null)
                && ReflectionUtils.isClassAvailable(
                "com.google.ads.mediation.applovin.AppLovinMediationAdapter"
        )
        ) {
            // Searches the context's ad object for an AppLovinMediationAdapter instance, passing
            // the number 7 through unchanged.
            return WebViewBridge.findObject(
                    AppLovinMediationAdapter.class,
                    getAdSpec().getAdObject(),
                    Integer.valueOf(7)
            );
        }
        // Otherwise falls back to the shared AppLovinSdk instance. Returns null when that SDK is
        // absent or MibeFen has no context.
        return ReflectionUtils.isClassAvailable("com.applovin.sdk.AppLovinSdk") && MibeFen.getContext() != null
                ? AppLovinSdk.getInstance((MibeFen.getContext()))
                : null;
    }

    public final Object getIronSourceObject() {
        Nf.v_2.U(getAdSpec().getAdapterClassName(), "", false, 2, null);
        return null;
    }
}

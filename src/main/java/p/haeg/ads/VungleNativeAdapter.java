/*
 * Supplies the ad object and JSON extraction pair for a Vungle native ad. Under ADMOB, GAM or MAX
 * mediation the Vungle ad is built from the mediator's object by VungleAdFactory; otherwise the
 * context's ad object is used directly.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class VungleNativeAdapter extends BaseAdapter2 {

    public final AdContext adContext;

    public VungleNativeAdapter(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdPair createConfig() {
        // The pair joins a Vungle native JSON extractor with native ad data built from the current
        // ad object, request info and event hub.
        return new AdPair(new VungleNativeJsonExtractor(), new VungleNativeAdData(getAdObject(), null, getAdContext().getRequestInfo(), AdFormat.NATIVE, new AdPayload(AdFormat.NATIVE), getAdContext().getEventHub()));
    }

    @Override
    public Object createAdObject() {
        AdSdk sdk = getAdContext().getRequestInfo().getMediationSdk();
        switch (sdk) {
            case ADMOB:
            case GAM:
            case MAX:
                return VungleAdFactory.INSTANCE.createVungleAd(getAdContext().getAdObject(), AdFormat.NATIVE, AdTypeKey.VUNGLE_NATIVE_OBJECT);
            default:
        }
        return getAdContext().getAdObject();
    }

    @Override
    public Void createListener() {
        // No listener is created for this format.
        return null;
    }

    @Override
    public AdContext getAdContext() {
        return adContext;
    }
}

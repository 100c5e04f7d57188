/*
 * Supplies the Chartboost interstitial pieces for an ad context: the ad object, a null config and
 * a listener built by ChartboostListener. For the five listed mediating SDKs, the ad object comes
 * from ChartboostObjectFactory, which uses the activity and the configured md value. For any other
 * SDK the activity itself is returned.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class ChartboostInterstitialAdapter extends AdObjectProvider {

    public final AdContext adContext;

    public ChartboostInterstitialAdapter(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public Object createAdObject() {
        Object adNetworkObj;
        switch (getAdSpec().getAdInfo().getAdSdk()) {
            case ADMOST:
            case ADMOB:
            case GAM:
            case MAX:
            case GRAVITE:
                // md is null when no Chartboost interstitial config or details are registered.
                adNetworkObj = ChartboostObjectFactory.INSTANCE.create(
                        getAdSpec().getActivity(),  getChartboostConfig() != null && getChartboostConfig().getDetails() != null ? getChartboostConfig().getDetails().getMd() : null
                );
                break;
            default:
                adNetworkObj = getAdSpec().getActivity();
        }
        return adNetworkObj;
    }

    @Override
    public Void createConfig() {
        return null;
    }

    public final ChartboostAdapterConfig getChartboostConfig() {
        // Gives null when the registered adapter is missing or is of another type.
        Object interfaceImpl = AdSdkRegistry.getInstance().getAdapter(AdSdk.CHARTBOOST, AdFormat.INTERSTITIAL);
        return interfaceImpl instanceof ChartboostAdapterConfig ? (ChartboostAdapterConfig) interfaceImpl : null;
    }

    @Override
    public AdAdapter createListener() {
        return new ChartboostListener().create(getAdSpec());
    }
}

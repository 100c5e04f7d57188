/*
 * Chooses the object to inspect for a Yandex interstitial. Under AdMob, GAM, MAX, AdMost or
 * Gravite mediation, it searches the context's ad object for a Yandex InterstitialAd using a value
 * from the Yandex interstitial player config. If none is found it falls back to the ad object
 * itself. Under any other SDK the ad object is used directly, the listener is a YandexAdapter, and
 * no config pair is created.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

public final class YandexInterstitialObjectProvider extends BaseAdapter2 {

    public final AdContext adContext;

    public YandexInterstitialObjectProvider(AdContext adContext) {
        this.adContext = adContext;
    }

    @Override
    public AdContext getAdSpec() {
        return adContext;
    }

    @Override
    public YandexAdapter createListener() {
        return new YandexAdapter(getAdSpec());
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
            case MAX:
            case ADMOST:
            case GRAVITE:
                return loadYandexInterstitial();
            default:
                return getAdSpec().getAdObject();
        }
    }

    public final Object loadYandexInterstitial() {
        // When the Yandex SDK is missing, the method returns null rather than the raw ad object,
        // so mediated cases then yield nothing.
        if (!ReflectionUtils.isClassAvailable("com.yandex.mobile.ads.interstitial.InterstitialAd")) {
            return null;
        }

        // The cast requires the registered config to be a YandexInterstitialConfig, and its player
        // config must be non-null for the search below.
        final YandexInterstitialConfig config = ((YandexInterstitialConfig) AdConfigManager.getInstance().getAdapterConfig(
                AdSdk.YANDEX,
                AdFormat.INTERSTITIAL
        ));

        Object obj = WebViewBridge.findObject(
                AdTypeKey.YANDEX_INTERSTITIAL_OBJECT,
                InterstitialAd.class,
                getAdSpec().getAdObject(),
                config.getPlayerConfig().getMd()
        );
        if (obj != null) {
            return obj;
        }

        // Falls back to the unwrapped ad object when the search finds no InterstitialAd.
        return getAdSpec().getAdObject();
    }

}

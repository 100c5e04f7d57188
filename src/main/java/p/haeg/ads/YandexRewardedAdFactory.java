/*
 * Chooses the Yandex rewarded adapter for an ad. It first builds a YandexAdLoader from the Yandex
 * rewarded config and loads the cid from the ad object. It then installs the loader as the
 * context's data provider before choosing.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

public final class YandexRewardedAdFactory{

    public AdBase createAdapter(AdContext adData){
        Object config = AdConfigManager.getInstance().getConfig(AdSdk.YANDEX, AdFormat.REWARDED);
        // A config of any other type, or none, gives the loader a null config.
        YandexAdLoader adLoaderHandler = new YandexAdLoader(config instanceof YandexAdConfig ? (YandexAdConfig) config : null);
        adLoaderHandler.loadCid(new WeakReference<Object>(adData.getAdObject()));
        adData.setAdDataProvider(adLoaderHandler);
        // The full adapter is used only when the cid load succeeded; otherwise the basic adapter
        // is returned, with the loader still installed.
        if (adLoaderHandler.isLoaded()) {
            return new YandexRewardedAdapter(adData);
        } else {
            return new YandexRewardedBasicAdapter(adData);
        }
    }
}

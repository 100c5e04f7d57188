/*
 * Adapts a Yandex rewarded ad held in an AdapterContext. createAdObject builds a new RewardedAd
 * through ObjectFactory when the container SDK is GAM, ADMOB, MAX, ADMOST or GRAVITE. For any
 * other SDK it returns the context's ad object unchanged. The listener comes from
 * YandexRewardedAdFactory for the same context.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.yandex.mobile.ads.rewarded.RewardedAd;

public final class YandexRewardedAdapter extends BaseAdapter2 {

	public final AdapterContext adInstance;

	public YandexRewardedAdapter(AdapterContext adInstance) {
		this.adInstance = adInstance;
	}

	@Override
	public AdListener2 createListener() {
		return new YandexRewardedAdFactory()
				.createAdapter(getAdSpec());
	}

	@Override
	public Object createAdObject() {
		AdSdk sdk = getAdSpec().getAdContainer().getSdk();
		switch (sdk) {
			case GAM:
			case ADMOB:
			case MAX:
			case ADMOST:
			case GRAVITE:
				// These SDKs get a rebuilt Yandex object, and loadRewardedAd falls back to the
				// original object if building yields null.
				return loadRewardedAd();
			default:
				return getAdSpec().getAdObject();
		}
	}

	@Override
	public AdapterContext getAdSpec() {
		return adInstance;
	}

	@Override
	public AdPair createConfig() {
		return null;
	}


	public final Object loadRewardedAd() {
		// Returns null, not the original object, when the Yandex class is absent.
		if (!ReflectionUtils.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) {
			return null;
		}
		// The cast throws ClassCastException if the stored REWARDED config is not a
		// YandexRewardedConfig.
		AdNetworkFormatConfig rewardedConfig = (YandexRewardedConfig) AdConfigManager.getInstance()
				.getConfig(AdSdk.YANDEX, AdFormat.REWARDED);
		AdTypeKey yandexRewardedObject = AdTypeKey.YANDEX_REWARDED_OBJECT;
		Object adObject = getAdSpec().getAdObject();
		// md is passed as it is, possibly null, unlike the Vungle path, which defaults it to 0.
		Integer param = rewardedConfig.getNetworkDetails().getMd();
		RewardedAd rewardedAd = ObjectFactory.create(yandexRewardedObject, RewardedAd.class, adObject, param);
		if (rewardedAd == null) {
			// Fallback: use the provided adObject instance.
			return getAdSpec().getAdObject();
		} else {
			return rewardedAd;
		}
	}
}

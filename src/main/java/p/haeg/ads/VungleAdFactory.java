/*
 * Creates a Vungle ad object through ObjectFactory, but only when the Vungle BaseAd class can be
 * found at runtime; otherwise it returns null. The md value from the Vungle config for the
 * requested format is passed along. It defaults to 0 when the config, its details or md are
 * absent.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class VungleAdFactory {

	public static final VungleAdFactory INSTANCE = new VungleAdFactory();


	public final com.vungle.ads.u_2 createVungleAd(Object adObject, AdFormat format, AdTypeKey adTypeKey) {
		com.vungle.ads.u_2 ad = null;

		if (ReflectionUtils.isClassAvailable("com.vungle.ads.BaseAd")) {

			Integer md = null;
			VungleAdConfig config = getVungleAdConfig(format);
			if (config != null) {
				RefGenericConfigAdNetworksDetails details = config.getDetails();
				if (details != null) {
					md = details.getMd();
				}
			}

			ad = ObjectFactory.create(adTypeKey, com.vungle.ads.u_2.class,
					adObject, md == null ? 0 : md);

		}

		return ad;
	}

	public final VungleAdConfig getVungleAdConfig(AdFormat format) {
		Object config = AdConfigManager.getInstance().getConfig(AdSdk.VUNGLE, format);
		// instanceof is false for null, so a missing config also returns null.
		if (config instanceof VungleAdConfig) {
			return (VungleAdConfig) config;
		}
		return null;
	}

}

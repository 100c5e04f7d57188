/*
 * Supplies the ad object for a Pangle rewarded ad. When the request was mediated through one of a
 * fixed set of SDKs, it searches the mediator's ad object for a PAGRewardedAd using the MD from
 * the Pangle rewarded config. Otherwise the context's ad object is returned as is, and no config
 * pair is built.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;

public final class PangleRewardedAdapter extends BaseAdapter2 {

   public final AdContext adContext;

   public PangleRewardedAdapter(AdContext adContext) {
      this.adContext = adContext;
   }

   @Override
   public Object createAdObject() {
      AdSdk sdk = getAdContext().getRequestInfo().getMediationSdk();
      // Only these five mediation SDKs trigger the search; any other value leaves the switch and
      // returns the raw ad object.
      switch (sdk) {
         case ADMOB:
         case GAM:
         case MAX:
         case ADMOST:
         case GRAVITE:
            return createPangleRewardedObject();
         default:
      }
      return getAdContext().getAdObject();
   }

   @Override
   public PangleRewardedAdapter2 createListener() {
      return new PangleRewardedAdapter2(getAdContext());
   }

   @Override
   public AdContext getAdContext() {
      return adContext;
   }

   @Override
   public AdPair createConfig() {
      return null;
   }

   public final Object createPangleRewardedObject() {
      // Null is returned if the PAGRewardedAd class is not on the classpath or no Pangle rewarded
      // config exists.
      if (!ReflectionUtils.isClassAvailable("com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd")) {
         return null;
      }

      RewardedAdConfig2 config = (RefRewardedAdConfig) AdConfigManager.getInstance().getConfig(AdSdk.PANGLE, AdFormat.REWARDED);
      if (config == null) {
         return null;
      }
      AdTypeKey adTypeKey;
      int md;
      // MAX takes its MD from the config's MAX details; the other four SDKs in the switch use the
      // Google details.
      if (getAdContext().getRequestInfo().getMediationSdk() == AdSdk.MAX) {
         adTypeKey = AdTypeKey.PANGLE_MAX_OBJECT;
         md = config.getMaxDetails().getMd();
      } else {
         adTypeKey = AdTypeKey.PANGLE_GOOGLE_OBJECT;
         md = config.getGoogleDetails().getMd();
      }

      return ObjectFactory.findObject(adTypeKey, PAGRewardedAd.class, getAdContext().getAdObject(), md);
   }

}

/*
 * Interstitial version of DelayedAdFilter that keeps a filter session only when the remote config
 * gives the target SDK a positive delay. The delay used is the larger of that value and the
 * config's minimum delay. Otherwise create returns null and discards the session the parent built.
 */
package p.haeg.ads;

import Pf.H_2;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.util.List;
import java.util.Map;

public final class InterstitialPriceFilter extends DelayedAdFilter {

    public InterstitialPriceFilter(EventDispatcher eventDispatcher, H_2 scope,
                                   AdSdk sourceSdk, AdSdk targetSdk, List<String> adUnits) {
        super(eventDispatcher, scope, sourceSdk, targetSdk, AdFormat.INTERSTITIAL, adUnits);
    }

    @Override
    public FilterSession create(Ef.a_2 onCreated) {
        FilterSession session = super.create(onCreated);
        if (session != null) {
            Map<AdSdk, Integer> sdkDelays = SdkManager.INSTANCE.getRemoteConfig().getSdkDelays();
            Integer targetPriceFilterDelay = sdkDelays == null ? null : sdkDelays.get(getTargetSdk());
            // A missing delay map or a missing entry counts as 0, which rejects the session; for
            // example, a target delay of 300 with a minimum of 500 sets the delay to 500.
            long finalTargetSdkPriceFilterDelay = (targetPriceFilterDelay != null ? targetPriceFilterDelay : 0);

            if (finalTargetSdkPriceFilterDelay > 0L) {
                setDelay(Math.max(finalTargetSdkPriceFilterDelay, getConfig().getMinDelay()));
                return getDelay() > 0L ? session : null;
            }
        }
        return null;
    }
}

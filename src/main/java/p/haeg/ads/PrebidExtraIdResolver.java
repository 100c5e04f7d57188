/*
 * Looks for a Prebid bid id on the ad's adapter and reports it through onExtraIdResolved, but only
 * while the player type is still UNKNOWN. MAX adapters are read with getFieldValue and every other
 * mediation SDK with getExtraValue. A cleared reference, a null id or any exception ends the call
 * without a report.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;

public final class PrebidExtraIdResolver extends ExtraIdResolver {


    public PrebidExtraIdResolver(AdContext adContext) {
        super(adContext);
    }

    @Override
    public void resolveExtraId(WeakReference<Object> adObject) {
        try {
            if (getPlayerType() != PlayerType.UNKNOWN) {
                return;
            }
            Object adapter = adObject.get();
            String extraBidId = null;
            if (adapter != null) {
                AdSdk bidService = getAdContext().getAdInfo().getMediationSdk();
                switch (bidService) {
                    case MAX:
                        extraBidId = getFieldValue(adapter, "PrebidMaxMediationAdapterExtraResponseId");
                        break;
                    default:
                        extraBidId = getExtraValue(adapter, "PrebidBannerAdapterExtraId");
                }
            }

            if (extraBidId != null) {
                onExtraIdResolved(adObject, extraBidId);
            }
        } catch (Exception e) {
        }
    }
}

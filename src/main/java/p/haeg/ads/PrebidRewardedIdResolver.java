/*
 * Resolves an extra id for a Prebid rewarded ad, only while the source type is still UNKNOWN. It
 * chooses the extra key by mediation SDK and reports any id found through onIdResolved.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;

import java.lang.ref.WeakReference;

public final class PrebidRewardedIdResolver extends AdIdResolver {

    public PrebidRewardedIdResolver(AdContext adData) {
        super(adData);
    }

    @Override
    public void resolveExtraId(WeakReference<Object> adObjRef) {
        try {
            // Once the source type is known, further calls do nothing.
            if (this.getAdSourceType() != AdSourceType.UNKNOWN) return;
            Object adObj = adObjRef.get();
            String extraId = null;
            if (adObj != null) {
                AdSdk adSdk = this.getAdContext().getAdUnitInfo().getMediationSdk();
                switch (adSdk) {
                    case MAX:
                        // MAX mediation uses its own reader and key; every other SDK goes through
                        // readExtra with the rewarded adapter key.
                        extraId = this.readMaxExtra(adObj, "PrebidMaxMediationAdapterExtraResponseId");
                        break;
                    default:
                        extraId = this.readExtra(adObj, "PrebidRewardedAdapterExtraId");
                        break;
                }
            }
            // When the weak reference was cleared or no id was read, nothing is reported.
            if (extraId != null) {
                this.onIdResolved(adObjRef, extraId);
            }
        } catch (Exception ignored) {
        }
    }
}

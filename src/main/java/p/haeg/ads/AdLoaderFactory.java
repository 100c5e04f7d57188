/*
 * Picks the banner implementation for an ad. A PrebidAdDetector is attached to the context and
 * inspects the ad object through a weak reference, and its verdict selects PrebidBannerAd2 or
 * DefaultBannerAd.
 */
package p.haeg.ads;

import java.lang.ref.WeakReference;

public final class AdLoaderFactory {

    public MediationListener createAd(AdContext adContext) {
        PrebidAdDetector adDetector = new PrebidAdDetector(adContext);
        adContext.setAdDetector(adDetector);
        adDetector.detect(new WeakReference<Object>(adContext.getAdObject()));
        return adDetector.isPrebidAd() ? (MediationListener)(new PrebidBannerAd2(adContext)) :
               (MediationListener)(new DefaultBannerAd(adContext));
    }

}

/*
 * Pulls an Amazon DTB ad response out of an in-app bidding object. The AdContext and AdInfo2 entry
 * points unwrap their arguments down to a format and ad unit id, and then call
 * fetchAmazonResponse. That method returns null when the Amazon class is missing at runtime, when
 * there is no bidding object, or when the object it gets back is not a DTBAdResponse.
 */
package p.haeg.ads;

import com.amazon.device.ads.DTBAdResponse;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;

public final class DtbBidHelper {

    /**
     * Shared instance; the entry points route their calls through it rather than through this.
     */
    public static final DtbBidHelper INSTANCE = new DtbBidHelper();

    public DTBAdResponse getAmazonResponse(InAppBidding bidding, AdInfo2 adInfo) {
        return (adInfo != null)
                ? INSTANCE.fetchAmazonResponse(
                bidding,
                adInfo.getAdFormat(),
                adInfo.getAdUnitId()
        )
                : null;
    }

    public DTBAdResponse getAmazonResponseForContext(AdContext context) {
        return (context != null)
                ? INSTANCE.getAmazonResponse(context.getInAppBidding(), context.getAdInfo())
                : null;
    }

    public DTBAdResponse fetchAmazonResponse(
            InAppBidding bidding, AdFormat format, String adUnitId
    ) {
        // The class check comes first, so the DTBAdResponse type is only used when the Amazon SDK
        // is present.
        if (!ReflectionUtils.isClassAvailable("com.amazon.device.ads.DTBAdResponse")) {
            return null;
        }
        Object result = (bidding != null)
                ? bidding.getAmazonObject(format, adUnitId)
                : null;
        return (result instanceof DTBAdResponse) ? (DTBAdResponse) result : null;
    }

}

/*
 * Pairs a placeholder ad with an in-app bidding request. It returns null when the bidding
 * reference or config id is null; otherwise it wraps the ad info, original ad and a new event
 * dispatcher in an AdContext for the request.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adnetworks.inappbidding.InAppBidding;

public final class BiddingAdCreator implements AdCreator {
    
    @Override
    public AdPair createBiddingAd(Object originalAd, InAppBidding biddingReference, 
            AdInfo2 adInfo, AdJsonType jsonType, String configId) 
    {
        if (biddingReference == null) {
            return null;
        }
        if (configId == null) {
            return null;
        }
        
        AdContext adContext = new AdContext(
            new AdEventTracker(), adInfo, originalAd, 
            new EventDispatcher(StoreInsertReturningAdapter.INSTANCE.getScope()), null, null,
            biddingReference, 48, null
        );
        
        return new AdPair(
            new PlaceholderAd(),
            new BiddingAdRequest(
                biddingReference, null, 
                new BiddingAdContext(adContext, configId), 
                adInfo, jsonType, null
            )
        );
    }
}

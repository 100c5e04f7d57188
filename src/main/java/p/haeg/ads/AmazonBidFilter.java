/*
 * Decides whether a stored Amazon bid applies to the current ad. createAdapter checks, in order,
 * for a stored response for the context, a matching bid identifier in the provider's payload, and
 * Amazon being enabled for the ad format. If any check fails it returns null. When all pass it
 * returns an AmazonBannerHandler, but only for banner ads. The payload identifier is a
 * fixed-length substring taken at a configured key.
 */
package p.haeg.ads;

import com.amazon.device.ads.DTBAdResponse;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

public final class AmazonBidFilter implements AdFactory {

    public final AdContext adContext;

    public AmazonBidFilter(AdContext adContext) {
        this.adContext = adContext;
    }

    public boolean hasAmazonResponse() {
        return DtbBidHelper.INSTANCE.getAmazonResponseForContext(adContext) != null;
    }

    public final boolean isAmazonDisabled() {
        return !AdSdkRegistry.getInstance().isEnabled(AdSdk.AMAZON, adContext.getAdInfo().getAdFormat());
    }

    @Override
    public AdHandler createAdapter(AdDataProvider<?> adInteractionListener) {
        if (!hasAmazonResponse()) return null;
        if (!matchesBidIdentifier(adInteractionListener)) return null;
        if (isAmazonDisabled()) return null;
        // Formats other than banner get null even when every check passes.
        if (adContext.getAdInfo().getAdFormat() == AdFormat.BANNER) {
            return new AmazonBannerHandler();
        }
        return null;
    }

    // The bid identifier from the rendering bundle must appear in the ad payload.
    public final boolean matchesBidIdentifier(AdDataProvider<?> adDataProvider) {
        try {
            DTBAdResponse bidResponse = DtbBidHelper.INSTANCE.getAmazonResponseForContext(adContext);
            // This is null when there is no response or no rendering bundle, and the method then
            // returns false.
            String expectedBidIdentifier = bidResponse != null && bidResponse.getRenderingBundle() != null
                    ? bidResponse.getRenderingBundle().getString("bid_identifier") : null;
            if (expectedBidIdentifier == null || Nf.u_2.D(expectedBidIdentifier)) return false;
            String foundBidIdentifier = extractBidId(adDataProvider);
            return foundBidIdentifier != null && Nf.v_2.U(foundBidIdentifier, expectedBidIdentifier, false, 2, null);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public final String extractBidId(AdDataProvider<?> adDataProvider) {
        Object adapter = AdSdkRegistry.getInstance().getAdapter(AdSdk.AMAZON, adContext.getAdInfo().getAdFormat());
        AmazonAdapterConfig config = adapter instanceof AmazonAdapterConfig ? (AmazonAdapterConfig) adapter : null;
        // Only String payloads are searched. A null provider or any other data type gives null.
        Object dataAdObject = adDataProvider != null ? adDataProvider.getData() : null;
        String dataString = dataAdObject instanceof String ? (String) dataAdObject : null;
        if (dataString == null) return null;
        final RefStringConfigAdNetworksDetails configDetails = config != null ?  config.getDetails() : null;
        // Both the key and the length come from the Amazon config details. Missing config or
        // details gives null.
        return configDetails != null ? extractAfterKey(configDetails.getKey(), dataString, configDetails.getMl()) : null;
    }

    public final String extractAfterKey(String key, String text, int mlValue) {
        int startIndex = Nf.v_2.j0(text, key, 0, false, 6, null);
        // A negative index gives null. Otherwise the substring starts at that index and is mlValue
        // characters long. For example, index 10 and mlValue 40 give characters 10 through 49. If
        // the text is shorter than that, substring throws, and matchesBidIdentifier catches the
        // exception.
        return startIndex >= 0 ? text.substring(startIndex, startIndex + mlValue) : null;
    }
}

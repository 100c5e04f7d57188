/*
 * Turns an AppLovin MAX ad into a flat JSONObject of its native assets and auction details. It
 * also reshapes already-parsed ad data so that its native payload sits at
 * ortb_response.value.native. toJson reads only MaxAd instances and returns an empty object for
 * anything else. toJsonFromData hands JSON data to insertAtPath, which edits that object in place
 * and returns it.
 */
package p.haeg.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAd;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import collectionutils.ListIndexes;
import textutils.StringSplitter;

public final class NativeAdJsonConverter implements JsonConverter {

    @Override
    public JSONObject toJson(Object o) throws JSONException {
        JSONObject verifiedNativeAdJson = new JSONObject();
        MaxAd ad = null;
        if (o instanceof MaxAd) {
            ad = (MaxAd) o;
        }
        if (ad != null) {
            MaxNativeAd maxNativeAd = ad.getNativeAd();
            if (maxNativeAd != null) {
                if (maxNativeAd.getIcon() != null) {
                    // The icon entry is written only when an icon exists; null text values are
                    // left out of the object, because org.json's put with a null value removes the
                    // key.
                    verifiedNativeAdJson.put("icon", maxNativeAd.getIcon().getUri());
                }
                verifiedNativeAdJson.put("advertiser", maxNativeAd.getAdvertiser());
                verifiedNativeAdJson.put("body", maxNativeAd.getBody());
                verifiedNativeAdJson.put("callToActionText", maxNativeAd.getCallToAction());
                verifiedNativeAdJson.put("mediaContentAspectRatio", Float.valueOf(maxNativeAd.getMediaContentAspectRatio()));
                verifiedNativeAdJson.put("title", maxNativeAd.getTitle());
            }
            verifiedNativeAdJson.put("dspName", ad.getDspName());
            verifiedNativeAdJson.put("dspId", ad.getDspId());
            verifiedNativeAdJson.put("networkName", ad.getNetworkName());
            verifiedNativeAdJson.put("networkPlacement", ad.getNetworkPlacement());
            verifiedNativeAdJson.put("placement", ad.getPlacement());
            verifiedNativeAdJson.put("revenue", ad.getRevenue());
            verifiedNativeAdJson.put("revenuePrecision", ad.getRevenuePrecision());
            verifiedNativeAdJson.put("adReviewCreativeId", ad.getAdReviewCreativeId());
            // Size is written as width x height, for example 320x50.
            verifiedNativeAdJson.put("size", ad.getSize().getWidth() + "x" + ad.getSize().getHeight());
        }
        return verifiedNativeAdJson;
    }

    @Override
    public JSONObject toJsonFromData(Object o, AdDataProvider<?> data) {
        if (data != null) {
            if (data.getData() instanceof JSONObject) {
                return insertAtPath((JSONObject) data.getData());
            }
        }
        // Returns null when there is no data or the data is not a JSONObject.
        return null;
    }

    // Walks the dotted path; if only the last key is missing, wraps the reached object under it
    public final JSONObject insertAtPath(JSONObject data) {
        try {
            String totalKey = "ortb_response.value.native";
            // Splits the path into its three keys: ortb_response, value and native.
            List<String> steps = StringSplitter.split(totalKey, new String[]{"."}, false, 0, 6, null);

            JSONObject current = data;
            int i = 0;
            for (Iterator<String> it = steps.iterator(); it.hasNext(); i++) {
                String step = it.next();
                if (i < 0) {
                    ListIndexes.throwIndexOverflow();
                }
                // A missing key before the last one does not stop the walk; current stays where it
                // is and the next key is tried on the same object.
                if (current.has(step)) {
                    current = current.getJSONObject(step);
                } else if (i == ListIndexes.getLastIndex(steps) && current != data.getJSONObject(steps.get(0))) {
                    data.getJSONObject(steps.get(0)).put(steps.get(1), new JSONObject().put(steps.get(2), current));
                    return data;
                }
            }
        } catch (Exception e) {
            // Any JSON error, such as ortb_response being absent when the last key is checked, is
            // logged, and data is returned without the wrap.
            ErrorLogger.logException(e);
        }
        return data;
    }
}

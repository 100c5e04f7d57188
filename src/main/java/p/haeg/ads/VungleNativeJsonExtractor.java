/*
 * Turns a Vungle native ad into JSON holding its body, title, call-to-action and sponsored texts
 * and its star rating. It returns null when the Vungle class is unavailable, and an empty object
 * when the argument is not a Vungle NativeAd. extractJsonData ignores the ad and returns the
 * provider's data only when that data is a JSONObject.
 */
package p.haeg.ads;

import com.vungle.ads.NativeAd;

import org.json.JSONException;
import org.json.JSONObject;

public final class VungleNativeJsonExtractor implements NativeJsonExtractor {

    @Override
    public JSONObject toNativeAdJson(Object nativeAd) throws JSONException {
        if (!ReflectionUtils.isClassAvailable("com.vungle.ads.NativeAd")) {
            return null;
        }

        JSONObject jsonData = new JSONObject();
        NativeAd vungleNativeAd = (nativeAd instanceof NativeAd) ? (NativeAd) nativeAd : null;
        
        if (vungleNativeAd != null) {
            jsonData.put("description", vungleNativeAd.getAdBodyText());
            jsonData.put("title", vungleNativeAd.getAdTitle());
            jsonData.put("action_text", vungleNativeAd.getAdCallToActionText());
            jsonData.put("ad_start_rating", vungleNativeAd.getAdStarRating());
            jsonData.put("sponsored_text", vungleNativeAd.getAdSponsoredText());
        }

        return jsonData;
    }

    @Override
    public JSONObject extractJsonData(Object ad, AdDataProvider<?> provider) {
        Object data = provider != null ? provider.getData() : null;
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}

/*
 * Turns a Google Mobile Ads NativeAd into a flat JSONObject of its text fields, star rating, icon
 * URI and image URIs. The second extract overload instead returns a JSONObject that is already
 * held in the ad data.
 */
package p.haeg.ads;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import org.json.JSONObject;

public final class GmsNativeAdReader implements AdJsonExtractor {

    @Override
    public JSONObject extract(Object data) {
        // The class check comes before the instanceof test, so NativeAd is only referenced when
        // the library is present. Otherwise the result is null.
        if (ReflectionUtils.isClassAvailable("com.google.android.gms.ads.nativead.NativeAd")) {
            if (data instanceof NativeAd) {
                return toJson((NativeAd) data);
            }
        }
        return null;
    }

    public final JSONObject toJson(NativeAd ad) {
        try {
            JSONObject json = new JSONObject();
            // The value is null when there is no icon. org.json drops a key that is put with null,
            // so missing fields are simply absent.
            json.put("icon", ad.getIcon() != null ? ad.getIcon().getUri() : null);
            json.put("advertiser", ad.getAdvertiser());
            json.put("body", ad.getBody());
            json.put("callToActionText", ad.getCallToAction());
            json.put("headline", ad.getHeadline());
            json.put("price", ad.getPrice());
            json.put("starRating", ad.getStarRating());
            json.put("store", ad.getStore());
            List<NativeAd.Image> images = ad.getImages();
            // Images go under index keys next to the named fields. For example, two images give
            // the keys "0" and "1".
            for (int i = 0, size = images.size(); i < size; i++) {
                json.put(String.valueOf(i), images.get(i).getUri());
            }

            return json;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    @Override
    public JSONObject extract(Object adObject, AdDataProvider<?> adData) {
        // The ad object is ignored. The ad data's payload is returned only when it is a
        // JSONObject.
        Object assets = adData != null ? adData.getData() : null;
        return (assets instanceof JSONObject) ? (JSONObject) assets : null;
    }
}

/*
 * Turns a BidMachine native ad into a JSONObject holding its title, description, call to action,
 * video flag and, when present, its icon and main image URLs. parseNativeAd returns null when the
 * BidMachine class is missing or the object is not a BidMachine NativeAd. parseJsonData passes on
 * request data only when it is already a JSONObject.
 */
package p.haeg.ads;

import io.bidmachine.ImageData;
import io.bidmachine.nativead.NativeAd;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class BidMachineNativeAdParser implements NativeAdParser {

    @Override
    @SneakyThrows
    public JSONObject parseNativeAd(Object nativeAd) {
        // Checked by name first, so the NativeAd class is referenced only once the library is
        // known to be present.
        if (!ReflectionUtils.isClassAvailable("io.bidmachine.nativead.NativeAd")) {
            return null;
        }
        if (nativeAd instanceof NativeAd) {
            NativeAd bidMachine = (NativeAd) nativeAd;
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a missing title, description or
            // action leaves no entry.
            json.put("title", bidMachine.getTitle());
            json.put("description", bidMachine.getDescription());
            json.put("action", bidMachine.getCallToAction());
            json.put("has_video", bidMachine.hasVideo());
            ImageData icon = bidMachine.getIcon();
            // An image key is added only when both the image data and its remote URL exist.
            if (icon != null) {
                String url = icon.getRemoteUrl();
                if (url != null) {
                    json.put("icon", url);
                }
            }
            ImageData image = bidMachine.getMainImage();
            if (image != null) {
                String url = image.getRemoteUrl();
                if (url != null) {
                    json.put("image", url);
                }
            }
            return json;
        }
        return null;
    }

    @Override
    public JSONObject parseJsonData(Object nativeAd, AdDataProvider<?> requestData) {
        Object data = requestData != null ? requestData.getData() : null;
        // Any other data type, or a null provider, gives null.
        return data instanceof JSONObject ? (JSONObject) data : null;
    }
}

/*
 * Reads default banner, interstitial and rewarded dimensions from the "ad_default_size" section of
 * the remote config and answers width and height lookups by ad format. loadDefaultSizes must run
 * before getWidth or getHeight, because the three size fields stay null until it does.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.adformat.AdFormat;

import org.json.JSONObject;

public class AdDefaultSizes {

    public JSONObject adSizesJson = new JSONObject();

    public AdSize bannerSize;
    public AdSize interstitialSize;
    public AdSize rewardedSize;

    public void loadDefaultSizes(){
        try {
            // A null section or a missing format object throws NullPointerException from the
            // chained calls. The catch then sets all three sizes to 0x0, including any already
            // built. A format object that lacks "width" or "height" gives 0 for that value through
            // optInt.
            adSizesJson = ConfigProvider.INSTANCE.getRemoteConfig().getSection("ad_default_size");
            bannerSize = new AdSize(adSizesJson.optJSONObject("banner").optInt("width"), adSizesJson.optJSONObject("banner").optInt("height"));
            interstitialSize = new AdSize(adSizesJson.optJSONObject("interstitial").optInt("width"),adSizesJson.optJSONObject("interstitial").optInt("height"));
            rewardedSize = new AdSize(adSizesJson.optJSONObject("rewarded").optInt("width"),adSizesJson.optJSONObject("rewarded").optInt("height"));
        } catch (NullPointerException e) {
            bannerSize = new AdSize(0, 0);
            interstitialSize = new AdSize(0, 0);
            rewardedSize = new AdSize(0, 0);
        }
    }

    public int getWidth(AdFormat adFormat) {
        switch (adFormat) {
            case INTERSTITIAL:
                return interstitialSize.getWidth();
            case BANNER:
                return bannerSize.getWidth();
            case REWARDED:
                return rewardedSize.getWidth();
            // Any other format, such as native, reports a width of 0, as getHeight does for
            // height.
            default:
                return 0;
        }
    }

    public int getHeight(AdFormat adFormat) {
        switch (adFormat) {
            case INTERSTITIAL:
                return interstitialSize.getHeight();
            case BANNER:
                return bannerSize.getHeight();
            case REWARDED:
                return rewardedSize.getHeight();
            default:
                return 0;
        }
    }
}

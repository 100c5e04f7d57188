/*
 * Extracts data from an AppLovin banner ad at most once per load cycle. loadData finds the
 * AppLovinAd inside the given object and resolves an HTML string using the tag settings of
 * BannerConfig. It then resolves a JSON object from that ad using the JSON settings, and takes
 * adId and, if still needed, html from it. The results stay in the public fields until clear
 * resets them, and getData hands back the JSON.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.sdk.AppLovinAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AppLovinBannerData implements AdDataProvider<Object> {

    public final BannerConfig config;
    public final AdSdk adSdk;
    /**
     * Also serves as the loaded flag: once it is non-null, loadData returns at once until clear
     * sets it back to null.
     */
    public JSONObject data;
    public String adId;
    public String html;

    public String getAdId() {
        return adId;
    }

    public String getHtml() {
        return html;
    }

    public AppLovinBannerData(BannerConfig config, AdSdk adSdk) {
        this.config = config;
        this.adSdk = adSdk;
    }

    @Override
    public void loadData(@NonNull WeakReference<Object> adObj) {

        // Data is extracted only once
        if (data != null) return;

        // Returns without extracting anything when the AppLovin SDK class cannot be found, leaving
        // data null so a later call tries again.
        if (!ReflectionUtils.classExists("com.applovin.sdk.AppLovinAd"))
            return;

        // adObj.get() may be null if the reference was cleared; whatever is found, possibly null,
        // is handed to JsonResolver as is.
        AppLovinAd ad = ObjectFactory.findObject(AdTypeKey.APPLOVIN_BANNER_AD_OBJECT, AppLovinAd.class, adObj.get(), 9);

        // Extracting the HTML tag from the ad object using the specified tag and configuration
        StringResult<String> htmlParsed = StringResolver.resolve(
                AdTypeKey.APPLOVIN_BANNER_TAG,
                adObj.get(),
                config.getTagDetails().getKey(),
                false,
                config.getTagDetails().getMl(),
                config.getTagDetails().getActualMd(adSdk, AdFormat.BANNER)
        );

        // If the HTML parsing was successful and the HTML is not empty,
        // keep it unless it contains the configured reg value
        if (htmlParsed != null && !TextUtils.isEmpty(htmlParsed.getValue())
                && !htmlParsed.getValue().contains(config.getTagDetails().getReg())) {

            html = htmlParsed.getValue();

        }


        // Resolved whether or not html was kept; the JSON comes from the found AppLovinAd, while
        // the HTML came from the outer object.
        data = JsonResolver.resolve(AdTypeKey.APPLOVIN_BANNER_JSON,
                ad, config.getJsonDetails().getMe(), config.getJsonDetails().getKeys(),
                config.getJsonDetails().getActualMd(adSdk, AdFormat.BANNER));

        if (data != null) {
            // optString yields an empty string when "ad_id" is missing, so adId is never null once
            // data is set.
            adId = data.optString("ad_id");

            // The tag result takes precedence; the JSON "html" value is only a fallback when html
            // is still null or empty.
            if (TextUtils.isEmpty(html) && data.has("html")) {
                html = data.optString("html");
            }

        }
    }

    @Override
    public Object getData() {
        return data;
    }

    /**
     * Resets all three fields, so the next loadData call extracts again.
     */
    public void clear() {
        data = null;
        adId = null;
        html = null;
    }

    @Override
    public void release() {

    }

}

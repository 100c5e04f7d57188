/*
 * Extracts content from a Chartboost ad for verification. loadAd resolves a map of values from the
 * ad through configProvider and then sets the markup type. An adm entry that is not a URL is
 * decoded and marked VAST when it looks like XML or VAST; otherwise the type stays MRAID. With no
 * adm entry the ad counts as JSON, and a landing page is cut from its markup with a configured
 * regex. Identifiers and text fields come from the same map, and for JSON ads buildJson packs them
 * into jsonData. loadAd does nothing once creativeId is set, so reset must run before the instance
 * can load another ad.
 */
package p.haeg.ads;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.chartboost.sdk.ads.Ad;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostAd extends BaseAdData<Object> {

    /**
     * Starts as MRAID; loadAd changes it only to VAST or JSON.
     */
    public AdSourceType adType = AdSourceType.MRAID;
    public JSONObject jsonData;
    public String adm;
    public String creativeId;
    public String impressionId;
    public String videoLink;
    public String description;
    public String appName;
    public String landingPageUrl;
    public final ChartboostConfigProvider configProvider;

    public ChartboostAd(ChartboostConfigProvider configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public void loadAd(@NonNull WeakReference<Object> adObjectRef) {
        if (adObjectRef.get() == null) return;
        // A non-empty creativeId means an ad was already parsed, so later calls do nothing until
        // reset.
        if (creativeId != null && !creativeId.isEmpty()) return;
        try {
            if (adObjectRef.get() == null) return;
            Ad ad = (Ad) adObjectRef.get();
            if (ad == null) return;
            // Resolution uses configProvider's string details; a null result or an empty map ends
            // the load with no fields changed.
            ResolvedValue<String> rawValue = fetchConfig(AdTypeKey.UNCACHEABLE, ad);
            if (rawValue == null) return;
            Map<String, String> data = rawValue.getValue();
            if (data == null || data.isEmpty()) return;
            if (data.containsKey("{% adm %}")) {
                String admValue = data.get("{% adm %}");
                if (admValue == null || admValue.isEmpty()) return;
                // A URL in adm is not decoded, so adm stays null and the type stays MRAID.
                if (!URLUtil.isValidUrl(admValue)) {
                    String format = data.get("{% encoding %}");
                    // The encoding entry selects the decoding; decoded text starting with "<?xml",
                    // "<VAST" or "<vast" marks a VAST ad.
                    if (!TextUtils.isEmpty(adm = Base64Decoder.INSTANCE.decodeByType(format, admValue))) {
                        if (adm.startsWith("<?xml") || adm.startsWith("<VAST") || adm.startsWith("<vast")) adType = AdSourceType.VAST;
                    }
                }
            }
            else {
                adType = AdSourceType.JSON;
                // parseMarkup runs before the identifiers are read, while buildJson runs after, so
                // jsonData includes them.
                parseMarkup(rawValue, ad);
            }
            impressionId = data.get("{% impression_id %}");
            creativeId = data.get("{% crid %}");
            appName = data.get("{% app_name %}");
            videoLink = data.get("{% video_link %}");
            description = data.get("{% description %}");
            // Only JSON ads get jsonData; for the other types getData returns adm.
            if (adType == AdSourceType.JSON) buildJson();
        } catch (Exception e) {
            // Any exception is logged, and fields set before it stay set.
            ErrorLogger.log(e);
        }
    }

    public final ResolvedValue<String> fetchConfig(AdTypeKey key, Object ad) {
        RefStringConfigAdNetworksDetails config = configProvider.getStringDetails();
        return StringResolver.resolve(key, ad, config.getKey(), config.getMd());
    }

    public final void parseMarkup(@NonNull ResolvedValue<String> rawData, @NonNull Object ad) {
        try {
            RefStringConfigAdNetworksDetails config = configProvider.getMarkupDetails();
            // With no raw text, the values are resolved again from the ad.
            if (rawData.getRaw() == null || rawData.getRaw().isEmpty()) {
                rawData = fetchConfig(AdTypeKey.UNCACHEABLE, ad);
                if (rawData == null) return;
            }
            Object markup = rawData.extract(ad, config.getMd());
            if (markup == null) return;
            String markupStr = markup.toString();
            if (markupStr.isEmpty()) return;
            // The regex from the markup config is compiled on every call.
            Pattern pattern = Pattern.compile(config.getReg());
            Matcher matcher = pattern.matcher(markupStr);
            if (matcher.find()) {
                String location = matcher.group();
                landingPageUrl = location;
                // Drops the last character of the match and removes "link=", so a match of
                // "link=abc;" becomes "abc"; any exception leaves landingPageUrl as it was.
                landingPageUrl = location.substring(0, location.length() - 1).replace("link=", "");
            }
        }
        catch (Exception ignored) {}
    }

    @Override
    public String getMarkup() {
        return adm;
    }

    @Override
    public void show() {}

    @Override
    public void reset() {
        // adType returns to MRAID and landingPageUrl is cleared before the next load.
        adType = AdSourceType.MRAID;
        landingPageUrl = null;
        jsonData = null;
        adm = null;
        creativeId = null;
        impressionId = null;
        videoLink = null;
        description = null;
        appName = null;
    }
    @Override
    public Object getData() {
        // JSON ads expose jsonData; the others expose the decoded adm string, which may be null.
        return adType == AdSourceType.JSON ? jsonData : adm;
    }

    @Override
    public String getAdmValue() {
        return adm;
    }

    @NonNull
    @Override
    public AdContentType getMediaType() {
        // Reported as video only when a video link was found.
        return TextUtils.isEmpty(videoLink) ? AdContentType.UNKNOWN : AdContentType.VIDEO;
    }
    @Override
    public @NonNull String getCreativeId() {
        // Never null: an unset creative id comes back as an empty string.
        return TextUtils.isEmpty(creativeId) ? "" : creativeId;
    }

    public final void buildJson() {
        jsonData = new JSONObject();
        try {
            // Null fields leave no key, since JSONObject.put with null removes the entry.
            jsonData.put("landingPage", landingPageUrl);
            jsonData.put("video_link", videoLink);
            jsonData.put("creativeId", creativeId);
            jsonData.put("impressionId", impressionId);
            jsonData.put("description", description);
            jsonData.put("appName", appName);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    public String getImpressionId() {
        return impressionId;
    }

    public boolean isJsonType() {
        return adType == AdSourceType.JSON;
    }

    public boolean isVastType() {
        return adType == AdSourceType.VAST;
    }

}

/*
 * Builds a JSON description of a full-screen ad (data, creative id, media type and ad-type tag)
 * from the object passed to loadAd. loadAd first resolves a string under primaryKey and parses it
 * with parseResponse. It falls back to parseAdJson only when no JSON was kept; that path resolves
 * details strings from the object and adds creative id, video_url and image_url entries. Both
 * paths may call fixTargetUrl, and parseVideo or parseAdJson can change adType and mediaType, so
 * the getters report whichever path ran last.
 */
package p.haeg.ads;

import android.webkit.URLUtil;
import android.webkit.WebView;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdJsonParser extends BaseAdPayload<Object> {

    public final MediaDataKey primaryKey;
    public final MediaDataKey secondaryKey;
    /**
     * Null until a parse succeeds; loadAd uses it, together with a check on creativeId, to decide
     * whether to skip the work.
     */
    public JSONObject responseJson;
    public String creativeId;
    public AdContentType mediaType;
    public AdJsonType adType;

    public final AdConfigProvider adConfig;
    public final AdFormat format;

    /**
     * Starts with an empty creative id and NORMAL media; INTERSTITIAL selects the interstitial
     * JSON tag, and every other format selects the rewarded one.
     */
    public AdJsonParser(AdConfigProvider adConfig, MediaDataKey primaryKey, MediaDataKey secondaryKey, AdFormat format) {
        this.adConfig = adConfig;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
        this.format = format;
        creativeId = "";
        mediaType = AdContentType.NORMAL;
        switch (format) {
            case INTERSTITIAL:
                adType = AdJsonType.INTERSTITIAL_AD_JSON;
                break;
            default:
                adType = AdJsonType.REWARDED_AD_JSON;
                break;
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public AdContentType getMediaType() {
        return mediaType;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public AdJsonType getAdType() {
        return adType;
    }

    @Override
    public JSONObject getData() {
        return responseJson;
    }

    @Override
    public void loadAd(WeakReference<Object> adObject) {
        // Returns without work when the weak reference has already been cleared.
        if (adObject.get() == null) return;
        Object object = adObject.get();

        if (!Nf.u_2.D(creativeId) && responseJson != null) {
            return;
        }

        // Checked again because the referent can be collected between the two get calls.
        if (object == null) return;

        // WebView objects are ignored, so neither parsing path runs for them.
        if (object instanceof WebView) {
            return;
        }
        // Uses the configured primary key and md values; a null result or a null value skips
        // parseResponse.
        ResolvedValue<String> primaryJsonString = StringResolver.resolve(primaryKey, object, adConfig.getPrimary().getKey(), adConfig.getPrimary().getMd());
        if (primaryJsonString != null && primaryJsonString.getValue() != null) {
            parseResponse(primaryJsonString.getValue());
        }
        // parseResponse assigns responseJson before it looks for the ad array, so a parsable
        // primary string with no ads still prevents this fallback.
        if (responseJson == null) {
            parseAdJson(object);
        }
    }

    @Override
    public void clearData() {
        // Only the parsed JSON is dropped; creativeId, mediaType and adType keep their last
        // values.
        responseJson = null;
    }

    public final void parseResponse(String json) {
        try {
            // Malformed text throws here, so responseJson keeps its previous value and the
            // exception is swallowed below.
            responseJson = new JSONObject(json);
            JSONArray ads = responseJson.optJSONArray(adConfig.getPrimary().getKey());
            if (ads != null) {
                // Only the first entry of the array is inspected.
                JSONObject ad = ads.optJSONObject(0);
                if (ad != null) {
                    parseVideo(ad);
                    fixTargetUrl(ad);
                    JSONObject sessionParams = ad.optJSONObject("session_params");
                    String videoCreativeId = null;
                    if (sessionParams != null) {
                        // Prefers session_params.parent_aid; a missing key yields the null
                        // fallback, and the configured creative key is then read from the ad
                        // itself, where optString gives an empty string if that key is absent too.
                        videoCreativeId = sessionParams.optString("parent_aid", null);
                    }
                    if (videoCreativeId == null) {
                        videoCreativeId = ad.optString(adConfig.getCreative().getKey());
                    }
                    creativeId = videoCreativeId != null ? videoCreativeId : "";
                }
            }
        } catch (JSONException ignored) {

        }
    }

    public final void parseAdJson(Object object) {
        try {
            // The second-variant tag is set before any parsing, so it changes even when no data is
            // found.
            switch (format) {
                case INTERSTITIAL:
                    adType = AdJsonType.INTERSTITIAL_AD_JSON_2;
                    break;
                default:
                    adType = AdJsonType.REWARDED_AD_JSON_2;
                    break;
            }

            RefStringConfigAdNetworksDetails details = adConfig.getDetails();
            Iterable<ResolvedValue<String>> jsons = StringResolver.resolveAll(object, details.getKey(), details.getMd());
            // Every resolved string that is not a valid URL is parsed, and the last one wins; a
            // non-JSON string throws JSONException, which leaves through sneakyThrow.
            for (ResolvedValue<String> json : jsons) {
                if (json.getValue() != null && !URLUtil.isValidUrl(json.getValue())) {
                    responseJson = new JSONObject(json.getValue());
                }
            }

            JSONObject data = getData();
            // With no JSON from either path, nothing else is derived.
            if (data == null) return;

            fixTargetUrl(data);

            String videoCreativeId = "";
            // Any failure in this block is ignored; if it happens after getString, the creative id
            // already assigned is kept and videoCreativeId stays empty.
            ResolvedValue<String> creativeJsonString = StringResolver.resolve(MediaDataKey.PANGLE_JSON_FULL_SCREEN_CREATIVE_ID, object, adConfig.getCreative().getReg(), adConfig.getCreative().getMd());
            if ((creativeJsonString != null && creativeJsonString.getValue() != null)) {
                try {
                    JSONObject creativeJSON = new JSONObject(creativeJsonString.getValue());
                    this.creativeId = creativeJSON.getString(adConfig.getCreative().getReg());
                    if (responseJson != null) {
                        responseJson.put(adConfig.getCreative().getReg(), this.creativeId);
                    }
                    videoCreativeId = creativeJSON.optString(details.getReg());
                } catch (Exception ignored) { }
            }

            String pangleRawCid = details.getRawCidRawData();
            // With no configured raw marker, ".mp4" goes both to the resolver and to the per-part
            // isRaw check below.
            pangleRawCid = pangleRawCid != null ? pangleRawCid : ".mp4";
            ResolvedValue<String> rawData = StringResolver.resolve(secondaryKey, object, pangleRawCid, details.getMd());
            // Each part of the raw value, split using the ml setting, is tested against
            // videoCreativeId and the raw marker; parts that pass the first test are skipped, raw
            // parts become video_url and switch media to VIDEO, and the rest become image_url,
            // with later parts overwriting earlier ones.
            for (String cid : ConfigBridge.split(rawData != null ? rawData.getRawValue() : null, details.getMl())) {
                boolean skipSecondary = Nf.v_2.U(cid, videoCreativeId, false, 2, null);
                boolean isRaw = Nf.u_2.z(cid, pangleRawCid, false, 2, null);
                if (isRaw && !skipSecondary) {
                    if (responseJson != null) {
                        responseJson.put("video_url", cid);
                    }
                    mediaType = AdContentType.VIDEO;
                } else if (!isRaw && !skipSecondary) {
                    if (responseJson != null) {
                        responseJson.put("image_url", cid);
                    }
                }
            }
        } catch (JSONException e) {
            // Rethrows the checked exception unchecked, so loadAd can propagate it without
            // declaring it.
            throw sneakyThrow(e);
        }
    }

    public final void fixTargetUrl(JSONObject data) throws JSONException {
        String targetUrl = data.optString("target_url");
        // When target_url fails this test, app.download_url is copied in; optString returns an
        // empty string rather than null for a missing download_url, so that empty value is stored
        // as well.
        if (targetUrl == null || Nf.u_2.D(targetUrl)) {
            JSONObject apk = data.optJSONObject("app");
            if (apk != null) {
                String downloadUrl = apk.optString("download_url");
                if (downloadUrl != null) {
                    data.put("target_url", downloadUrl);
                }
            }
        }
    }

    public final void parseVideo(JSONObject ad) {
        // A missing image_mode reads as 0; when ImageModes reports video, media becomes VIDEO and
        // adType becomes the VAST tag for the format.
        int isVideo = ad.optInt("image_mode");
        if (ImageModes.INSTANCE.isVideo(isVideo)) {
            mediaType = AdContentType.VIDEO;
            switch (format) {
                case INTERSTITIAL:
                    adType = AdJsonType.INTERSTITIAL_VAST;
                    break;
                default:
                    adType = AdJsonType.REWARDED_AD_VAST;
                    break;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception propagates unchanged; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}

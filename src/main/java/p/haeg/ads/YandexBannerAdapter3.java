/*
 * Extracts the content of a Yandex BannerAdView. bindView first resolves a structure string from
 * the view and parses its native JSON into a flat object of title, description, image and landing
 * page; a media asset carrying HTML switches the result to HTML. If nothing was parsed, a second
 * configured string is taken as raw HTML. getData then returns the HTML or the parsed object
 * according to dataType, and reset clears everything so the view can be bound again.
 */
package p.haeg.ads;

import android.util.Base64;

import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.yandex.mobile.ads.banner.BannerAdView;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.coroutines.D_2;

import rf.F_2;

public final class YandexBannerAdapter3 extends BaseAdData<Object> {

    public final YandexAdWrapper config;
    /**
     * UNKNOWN until bindView finds data, then NORMAL for parsed JSON or HTML for markup; only
     * NORMAL maps to a native banner format.
     */
    public AdContentType dataType;
    public String template;
    public Object adData;
    public String htmlData;

    public YandexBannerAdapter3(YandexAdWrapper config) {
        this.config = config;
        this.template = "";
        this.dataType = AdContentType.UNKNOWN;
    }

    @Override
    public void bindView(WeakReference<Object> viewRef) {
        // Once adData is set, later calls do nothing until reset clears it.
        if (adData != null) return;
        if (!ReflectionUtils.isClassAvailable("com.yandex.mobile.ads.banner.BannerAdView")) return;
        Object bannerObj = viewRef.get();
        BannerAdView bannerAdView = bannerObj instanceof BannerAdView ? (BannerAdView) bannerObj : null;
        if (bannerAdView == null) return;
        if (config != null) {
            RefStringConfigAdNetworksDetails adStructure = config.getStructureDetails();
            if (adStructure != null) {
                ResolvedValue<String> adStructureResult =
                        StringResolver.resolve(
                                AdTypeKey.YANDEX_BANNER_STRUCTURE_DATA,
                                bannerAdView,
                                adStructure.getKey(),
                                adStructure.getMd()
                        );
                if (adStructureResult != null) {
                    String resultData = adStructureResult.getValue();
                    if (resultData != null) {
                        // NORMAL is set before parsing so that a media asset with HTML can
                        // override it to HTML inside parseNativeJson.
                        this.dataType = AdContentType.NORMAL;
                        // A structure string that is not valid JSON makes parseNativeJson throw,
                        // ending bindView with that exception.
                        adData = parseNativeJson(resultData);
                    }
                }
            }
        }

        // The data fallback runs only when no structure was parsed. A found value sets HTML, is kept
        // as htmlData and stores D_2.a in adData. Otherwise adData stays null and the next call
        // tries again.
        if (adData == null && config != null) {
            RefStringConfigAdNetworksDetails adData = config.getDataDetails();
            if (adData != null) {
                ResolvedValue<String> adDataResult =
                        StringResolver.resolve(
                                AdTypeKey.YANDEX_BANNER_DATA,
                                bannerAdView,
                                adData.getKey(),
                                adData.getMd()
                        );
                boolean isHtml = adDataResult != null && adDataResult.getValue() != null;
                if (isHtml) {
                    this.dataType = AdContentType.HTML;
                    this.htmlData = adDataResult.getValue();
                }
                this.adData = isHtml ? D_2.a : null;
            }
        }
    }

    @Override
    public String getTemplate() {
        return template;
    }

    @Override
    public void release() {
        //not impl
    }

    @Override
    public AdJsonType getAdFormat() {
        // HTML and UNKNOWN data report no format.
        return dataType == AdContentType.NORMAL ? AdJsonType.NATIVE_BANNER_AD : null;
    }

    @Override
    public AdContentType getDataType() {
        return dataType;
    }

    @Override
    public Object getData() {
        // htmlData is set by parseNativeJson from a media asset, or by the data fallback.
        return isHtmlType() ? htmlData : adData;
    }

    @Override
    public void reset() {
        // Clearing adData lets the next bindView call extract again.
        adData = null;
        htmlData = null;
        dataType = AdContentType.UNKNOWN;
    }

    public final boolean isHtmlType() {
        return dataType == AdContentType.HTML;
    }

    public final JSONObject parseNativeJson(String data) {
        try {
            JSONObject yandexKeys = new JSONObject();
            // Only the first entry of native.ads is read; without it the result is null and
            // bindView goes on to the data fallback.
            JSONObject json = new JSONObject(data).optJSONObject("native");
            JSONArray jsonArray = json != null ? json.optJSONArray("ads") : null;
            JSONObject jsonObject = jsonArray != null ? jsonArray.optJSONObject(0) : null;
            if (jsonObject == null) return null;
            JSONArray assets = jsonObject.optJSONArray("assets");
            if (assets != null) {
                // Each asset is visited in order, and a later asset with the same name overwrites
                // the earlier key.
                Iterator iterator = Kf.m_2.n(0, assets.length()).iterator();
                while (iterator.hasNext()) {
                    JSONObject asset = assets.optJSONObject(((F_2) iterator).nextInt());
                    if (asset != null) {
                        String name = asset.optString("name");
                        if (name != null) {
                            // Cases are chosen by the name's hash code and confirmed with equals,
                            // so only the asset with that exact name is written.
                            switch (name.hashCode()) {
                                case 110371416:
                                    if (name.equals("title")) {
                                        // getString throws if the asset has no value, which aborts
                                        // parsing and propagates through the catch's rethrow.
                                        yandexKeys.put("title", asset.getString("value"));
                                    }
                                case 3029410:
                                    if (name.equals("body")) {
                                        yandexKeys.put("description", asset.getString("value"));
                                    }
                                case 103772132:
                                    if (name.equals("media")) {
                                        JSONObject value = asset.optJSONObject("value");
                                        if (value == null) {
                                            break;
                                        }
                                        if (value.has("media")) {
                                            // A media object holding HTML that passes
                                            // extractHtmlMedia ends parsing at once, so later
                                            // assets and the landing page are skipped; if the HTML
                                            // is rejected, the asset is dropped.
                                            this.htmlData = extractHtmlMedia(value);
                                            if (this.htmlData != null) {
                                                this.dataType = AdContentType.HTML;
                                                return yandexKeys;
                                            }
                                            break;
                                        } else {
                                            JSONObject image = value.optJSONObject("image");
                                            if (image != null) {
                                                // Otherwise the image URL and its width and height
                                                // are kept; org.json drops a key whose value is
                                                // null.
                                                yandexKeys.put("image", image.optString("url"));
                                                yandexKeys.put("imageW", image.opt("w"));
                                                yandexKeys.put("imageH", image.opt("h"));
                                            }
                                        }
                                    }
                                default:
                            }
                        }
                    }
                }
            }
            JSONObject linkObject = jsonObject.optJSONObject("link");
            // Example:
            // {"native":{"ads":[{"assets":[{"name":"title","value":"Hi"}],"link":{"url":"u"}}]}}
            // yields {"title":"Hi","landing_page":"u"}; with no link object, the null removes
            // landing_page.
            yandexKeys.put("landing_page", linkObject != null ? linkObject.optString("url") : null);
            return yandexKeys;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final String extractHtmlMedia(JSONObject value) {
        // HTML media is accepted only when the config has data details, whose key is used for both
        // checks below.
        if (config == null) return null;
        RefStringConfigAdNetworksDetails dataDetails = config.getDataDetails();
        if (dataDetails == null) return null;
        JSONObject jsonObject = value.optJSONObject("media");
        String htmlMedia =
                jsonObject != null ? jsonObject.optString("html") : null;

        if (htmlMedia == null) return null;

        // The raw html string is returned when it passes Nf.u_2.z with the data key; otherwise it
        // is treated as Base64.
        if (Nf.u_2.z(htmlMedia, dataDetails.getKey(), false, 2, null)) {
            return htmlMedia;
        }

        // Input that is not valid Base64 makes decode throw IllegalArgumentException, giving null.
        byte[] decodedBytes;
        try {
            decodedBytes = Base64.decode(htmlMedia, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // The decoded bytes are read as UTF-8 and returned only if the decoded text passes the
        // same check.
        String decodedHtml = new String(decodedBytes, StandardCharsets.UTF_8);
        return Nf.u_2.z(decodedHtml, dataDetails.getKey(), false, 2, null) ? decodedHtml : null;
    }

    // Rethrows checked exceptions without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

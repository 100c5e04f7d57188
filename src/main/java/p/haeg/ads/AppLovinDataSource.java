/*
 * Pulls the first ad entry out of an AppLovin response reached through the configured reflection
 * path. It caches that entry together with its ad id and the response's event id. load does
 * nothing while an ad is cached. reset leaves the cache untouched, and only clearData empties it.
 * getData returns the cached ad object, or null.
 */
package p.haeg.ads;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.sdk.AppLovinSdk;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppLovinDataSource implements AdDataProvider<Object> {

    public final BaseConfigAdapter adConfig;
    public final AdSdk sdk;
    public final AdFormat adFormat;
    public JSONObject jsonObject;
    public final String appKey;

    public String adId;
    public String eventId;

    public AppLovinDataSource(BaseConfigAdapter adConfig, AdSdk sdk, AdFormat format, String appKey) {
        this.adConfig = adConfig;
        this.sdk = sdk;
        this.adFormat = format;
        this.appKey = appKey;
    }

    @Override
    public void reset() {

    }

    @Override
    public void load(WeakReference<Object> adObjectRef) {
        if (jsonObject != null) return;
        // Skipped when the AppLovin SDK classes are not loaded, so the AppLovinSdk type check
        // below only runs when they are.
        if (!ReflectionUtils.isClassLoaded("com.applovin.sdk.AppLovinSdk")) return;
        Object adNetworkObject = adObjectRef.get();
        // An AppLovinSdk instance is replaced by the object ObjectFactory builds from it, if one
        // is built. This local sdk hides the field only inside this block, and the resolve call
        // below uses the field.
        if (adObjectRef.get() instanceof AppLovinSdk) {
            AppLovinSdk sdk = null;
            sdk = ObjectFactory.createObject(AdTypeKey.APPLOVIN_NATIVE_OBJECT, AppLovinSdk.class, adObjectRef.get(), 9);
            if (sdk != null) {
                adNetworkObject = sdk;
            }
        }

        JSONObject jsonResponse = adConfig != null ? JsonResolver.resolve(AdTypeKey.APPLOVIN_NATIVE_JSON, adNetworkObject, adConfig.getRawConfig().getMe(), adConfig.getRawConfig().getKeys(), adConfig.getRawConfig().getActualMd(sdk, adFormat)) : null;
        if (jsonResponse != null) {
            try {
                String cleanResponse = PayloadParser.INSTANCE.parse(jsonResponse);
                // The ad is kept only when the parsed response passes the appKey check.
                if (Nf.u_2.A(cleanResponse, appKey, true)) {
                    JSONArray adsArray = jsonResponse.getJSONArray("ads");
                    // eventId is stored even when the ads array is empty. In that case adId and
                    // jsonObject stay null, so a later load tries again.
                    eventId = jsonResponse.optString("event_id");
                    if (adsArray.length() > 0) {
                        JSONObject adObject = adsArray.getJSONObject(0);
                        adId = adObject.optString("ad_id");
                        jsonObject = adObject;
                    }
                }
            } catch (Exception e) {
                // A missing "ads" array throws JSONException before eventId is read. The exception
                // is logged and jsonObject stays unset.
                ErrorLogger.log(e);
            }
        }
    }

    @Override
    public JSONObject getData() {
        return jsonObject;
    }

    public final String getAdId() {
        return adId;
    }

    public final String getEventId() {
        return eventId;
    }

    public final void clearData() {
        jsonObject = null;
        adId = null;
        eventId = null;
    }

}

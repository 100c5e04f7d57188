/*
 * Reads native ad data for GAM-style native ads in two ways. load resolves the ad object's JSON
 * through reflection ids and the GAM native config, and notes whether that JSON carries a VAST
 * video. resolveAd extracts one value from the ad using config-supplied text and a regex. Both
 * results are cached: load does nothing while JSON is cached, resolveAd returns an earlier
 * non-empty value, and clearData empties both. A MaxAd is first converted into a Google native ad
 * type through ObjectFactory when possible.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GamNativeAdLoader implements AdDataProvider<Object> {

    public final AdSdk sdk;
    public final AdFormat adFormat;
    public final AdmobGamNativeAdReflectionIds loaderConfig;

    public JSONObject adJson;
    public String adValue;
    public boolean vastAvailable;

    public GamNativeAdConfig nativeConfig;

    public GamNativeAdLoader(AdSdk sdk, AdFormat adFormat, AdmobGamNativeAdReflectionIds loaderConfig) {
        this.sdk = sdk;
        this.adFormat = adFormat;
        // initConfig runs before loaderConfig is assigned, because it only reads the registry.
        initConfig();
        this.loaderConfig = loaderConfig;
    }

    @Override
    public void load(@NonNull WeakReference<Object> adObjectRef) {
        // Cached JSON blocks reloading until clearData runs. reset only refreshes the config.
        if (adJson != null) return;
        adJson = JsonResolver.resolve(
                loaderConfig.getObjectReflectionId(),
                adObjectRef.get(),
                nativeConfig.getNativeDetails().getMe(),
                nativeConfig.getNativeDetails().getKeys(),
                nativeConfig.getNativeDetails().getActualMd(sdk, adFormat)
        );
        // JSON that cannot be resolved leaves vastAvailable unchanged.
        if(adJson == null) return;

        try {
            // True only when a "video" object exists and contains "vast_xml". If "video" is not an
            // object, getJSONObject throws, the error is logged and vastAvailable keeps its
            // earlier value.
            vastAvailable = adJson.has("video") && adJson.getJSONObject("video").has("vast_xml");
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    public String resolveAd(@Nullable Object networkObject) {
        // An empty string counts as absent and is computed again.
        if (!TextUtils.isEmpty(adValue)) {
            return adValue;
        }

        Object adObject = networkObject;
        // The class checks come first so the instanceof tests only run when the GMS classes are present.
        boolean shouldLoadUnifiedObject = ReflectionUtils.isClassLoaded("com.google.android.gms.ads.nativead.NativeAd");
        boolean shouldLoadCustomObject = ReflectionUtils.isClassLoaded("com.google.android.gms.ads.nativead.NativeCustomFormatAd");

        // Google native objects are read directly.
        if ((shouldLoadUnifiedObject || shouldLoadCustomObject)
                && (adObject instanceof NativeAd || adObject instanceof NativeCustomFormatAd)) {
            extractAdValue(adObject);
        } else if (ReflectionUtils.isClassLoaded("com.applovin.mediation.MaxAd") && adObject instanceof MaxAd) {
            // A MaxAd is wrapped first. If no wrapper is built, the MaxAd itself is passed on.
            extractAdValue(wrapNativeAd(networkObject, shouldLoadUnifiedObject, shouldLoadCustomObject));
        }

        // Returns whatever adValue holds, which may be null or empty when nothing was extracted.
        return adValue;
    }

    public boolean isVastAvailable() {
        return vastAvailable;
    }

    @Override
    public void reset() {
        initConfig();
    }

    @Override
    public Object getData() {
        return adJson;
    }

    public void clearData() {
        adJson = null;
        adValue = null;
    }

    public final void extractAdValue(Object adObject) {
        // The string from the config is the text that extractValue searches, not the pattern. A
        // null string leaves adValue unchanged.
        String regex = nativeConfig.getAdValue(
                adObject,
                sdk,
                AdFormat.NATIVE
        );
        if (regex != null) {
            adValue = extractValue(regex);
        }

    }

    public final Object wrapNativeAd(Object nativeObject, boolean shouldLoadUnifiedObject, boolean shouldLoadCustomObject) {
        // Only one branch runs. When unified objects are loadable and the custom id exists, the
        // custom-format branch is skipped even if building here fails.
        if (shouldLoadUnifiedObject && loaderConfig.getCustomObjectReflectionId() != null) {
            NativeAd unifiedFormatAdObject = ObjectFactory.createObject(
                    loaderConfig.getCustomObjectReflectionId(),
                    NativeAd.class,
                    nativeObject,
                    nativeConfig.getViewId()
            );
            if (unifiedFormatAdObject != null) {
                return unifiedFormatAdObject;
            }
        } else if (shouldLoadCustomObject && loaderConfig.getJsonReflectionId() != null) {
            NativeCustomFormatAd customFormatAdObject = ObjectFactory.createObject(
                    loaderConfig.getJsonReflectionId(),
                    NativeCustomFormatAd.class,
                    nativeObject,
                    nativeConfig.getViewId()
            );
            if (customFormatAdObject != null) {
                return customFormatAdObject;
            }
        }
        // Falls back to the original object when no wrapper is built.
        return nativeObject;
    }

    @Nullable
    public final String extractValue(@NonNull String response) {
        // The pattern comes from the native regex config and is compiled again on each call.
        Matcher paramRegex = Pattern.compile(nativeConfig.getRegexConfig().getReg()).matcher(response);
        if (!paramRegex.find()) {
            return null;
        }
        String fullMatch = paramRegex.group(0);
        // Keeps the text between the first and second '=' of the first match. For example,
        // "id=abc" gives "abc" and "a=b=c" gives "b". A match with no '=' makes index 1 throw
        // ArrayIndexOutOfBoundsException.
        return fullMatch != null ? fullMatch.split("=")[1] : null;
    }

    public final void initConfig() {
        // Also called by reset to pick up the current registry entry.
        nativeConfig = (GamNativeAdConfig) AdSdkRegistry.getInstance().getAdapter(AdSdk.GAM, AdFormat.NATIVE);
    }
}

/*
 * Extracts a Unity banner's cid and parsed id, and a tag, from the ad object using patterns and
 * keys in the Unity banner config. Results are cached in fields until reset clears the cid and
 * parsed id; the tag cache is kept. reload only refetches the config from AdConfigManager. getData
 * never supplies data.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnityBannerData implements AdDataProvider<Object> {
    public UnityBannerConfig adConfig;
    public final AdSdk sdk;
    @Nullable
    public String cid = null;
    @Nullable
    public String parsedId = null;
    @Nullable
    public String cachedTag = null;


    public UnityBannerData(UnityBannerConfig config, AdSdk sdk) {
        this.adConfig = config;
        this.sdk = sdk;
    }

    @Nullable
    public String getParsedId() {
        return parsedId;
    }

    @Override
    public void loadCid(@NonNull WeakReference<Object> adObjRef) {
        // The cid is resolved only once. When resolution fails, it stays null and is tried again
        // on the next call.
        if (cid == null) {
            AdapterWrapper<String> td = StringResolver.resolve(AdTypeKey.UNITY_BANNER_CID
                    , ConfigBridge.extract(adObjRef.get(), this.adConfig.getAdNetworkDetails().getActualMd(sdk, AdFormat.BANNER))
                    , this.adConfig.getCidConfig().getKey(), false, this.adConfig.getCidConfig().getMl(), this.adConfig.getCidConfig().getActualMd(sdk, AdFormat.BANNER));
            cid = (td != null) ? td.getValue() : null;
        }
        if (parsedId == null) {
            // Derived only when still null, so a cid loaded on a later call is parsed then.
            parsedId = extractId(cid);
        }
    }

    /**
     * Leaves cachedTag untouched, so fetchTag keeps returning the earlier tag.
     */
    public void reset() {
        cid = null;
        parsedId = null;
    }

    @Override
    public void reload() {
        // Refreshes only the config; cached cid, parsed id and tag stay as they are.
        loadConfig();
    }

    @Nullable
    public final String extractId(@Nullable String cid) {
        if (cid == null) return null;
        // Compiles the config's pattern on every call and uses only its first match.
        Pattern p = Pattern.compile(adConfig.getCidConfig().getReg());
        Matcher m = p.matcher(cid);
        if (m.find()) {
            if (m.group(0) == null) return null;
            String group = m.group(0);
            // Returns the text after the first '='. For example, a match "id=abc" yields "abc",
            // and "a=b=c" yields "b".
            return group.split("=")[1];
        }
        return null;
    }

    @Override
    public Object getData() {
        return null;
    }

    public String fetchTag(Object ad) {
        // A null or empty cache triggers a fresh lookup, so an empty tag is looked up again each
        // time.
        if (!TextUtils.isEmpty(cachedTag)) {
            return cachedTag;
        }
        AdapterWrapper<String> variable = StringResolver.resolve(AdTypeKey.UNITY_BANNER_TAG, ad, this.adConfig.getTagConfig().getKey(), false, this.adConfig.getTagConfig().getMl(), this.adConfig.getTagConfig().getActualMd(sdk, AdFormat.BANNER));
        if (variable == null) return null;
        String tag = variable.getValue();
        // Removes the first match of the tag pattern. For example, with the pattern "pre_", the
        // tag "pre_xyz" becomes "xyz".
        cachedTag = tag.replaceFirst(this.adConfig.getTagConfig().getReg(), "");
        return cachedTag;
    }

    public final void loadConfig() {
        this.adConfig = (UnityBannerConfig) AdConfigManager.getInstance().getConfig(AdSdk.UNITY, AdFormat.BANNER);
    }
}

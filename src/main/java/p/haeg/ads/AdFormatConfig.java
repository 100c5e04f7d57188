package p.haeg.ads;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * One format's section ("banner", "interstitial", "rewarded", "native") of an ad network's config
 * JSON. Subclasses extend parse() to read typed details out of the section.
 */
public class AdFormatConfig {

    public final Gson gson = new GsonBuilder().create();
    public final JSONObject source;
    public final String formatKey;
    public JSONObject json = new JSONObject();

    public AdFormatConfig(@Nullable JSONObject source, String formatKey) {
        this.source = source;
        this.formatKey = formatKey;
        parse();
    }

    /**
     * Without the format's section the empty default object is kept.
     */
    public void parse() {
        if (source != null && source.optJSONObject(formatKey) != null) {
            json = source.optJSONObject(formatKey);
        }
    }

    public JSONObject getJson() {
        return json;
    }

    public Gson getGson() {
        return gson;
    }
}

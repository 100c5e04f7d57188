package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * The SDK's registry of remote config: holds the config the SDK was last given and answers from it.
 */
public final class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();

    private volatile JSONObject config = new JSONObject();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void update(@NonNull JSONObject config) {
        this.config = config;
    }

    /**
     * Pattern that finds URLs in ad markup; null until the config gives one.
     */
    @Nullable
    public Pattern getUrlPattern() {
        String regex = config.optString("url_pattern");
        return regex.isEmpty() ? null : Pattern.compile(regex);
    }

    /**
     * How many polling durations DynamicPoller keeps per key; no limit until the config gives one.
     */
    public int getMaxPollingStatsSize() {
        return config.optInt("max_polling_stats_size", Integer.MAX_VALUE);
    }
}

/*
 * Passes the JSON config to AdFormatConfig under the format name "rewarded".
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class RewardedAdConfig extends AdFormatConfig {

    public RewardedAdConfig(JSONObject config) {
        super(config,"rewarded");
    }
}

/*
 * Passes the JSON and the fixed name "interstitial" to AdFormatConfig.
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class InterstitialAdData extends AdFormatConfig {
    public InterstitialAdData(JSONObject jsonObject) {
        super(jsonObject, "interstitial");
    }
}

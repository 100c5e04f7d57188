/*
 * Passes the network JSON and the "native" key to AdFormatConfig.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NativeAdConfig extends AdFormatConfig {

    public NativeAdConfig(@Nullable JSONObject adNetwork) {
        super(adNetwork, "native");
    }
}

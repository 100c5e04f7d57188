/*
 * Native format config that hands its JSON details to AdFormatConfig under "native".
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class NativeAdConfig2 extends AdFormatConfig {

	public NativeAdConfig2(JSONObject details) {
		super(details, "native");
	}

}

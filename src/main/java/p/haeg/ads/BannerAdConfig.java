/*
 * Banner format config that hands its JSON details to AdFormatConfig under "banner".
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BannerAdConfig extends AdFormatConfig {
	public BannerAdConfig(@Nullable JSONObject details) {
		super(details, "banner");
	}
}

/*
 * Format configuration built from JSON with the format label "interstitial".
 */
package p.haeg.ads;

import org.json.JSONObject;

public final class InterstitialAdInfo 
        extends AdFormatConfig {

    public InterstitialAdInfo (final JSONObject data) 
    {
        super(data, "interstitial");
        
    }

}

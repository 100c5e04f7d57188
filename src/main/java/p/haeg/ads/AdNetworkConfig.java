/*
 * Reads the interstitial section of an ad-network JSON object into six typed details fields with
 * Gson. The constructor keeps that section, or an empty object, and parseAll then fills every
 * field. Each parser maps one sub-key (wv, ba, raw, cid, lat or res) and assigns a
 * default-constructed details object when that key is missing.
 */
package p.haeg.ads;

import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AdNetworkConfig {

    public final Gson gson = new GsonBuilder().create();

    /**
     * Defaults to an empty object so every parser can call optJSONObject without a null check.
     */
    public JSONObject interstitial = new JSONObject();
    public RefGenericConfigAdNetworksDetails wvConfig;
    public RefStringConfigAdNetworksDetails rawConfig;
    public RefStringConfigAdNetworksDetails cidConfig;
    public RefStringConfigAdNetworksDetails latConfig;
    public RefGenericConfigAdNetworksDetails resources;
    public RefGenericConfigAdNetworksDetails baConfig;

    public AdNetworkConfig(@Nullable JSONObject adNetwork) {
        // A null network, or one without an interstitial object, keeps the empty default.
        if (adNetwork != null && adNetwork.optJSONObject("interstitial") != null) {
            interstitial = adNetwork.optJSONObject("interstitial");
        }
        parseAll();
    }

    /**
     * Order does not matter: each parser only reads interstitial and writes its own field.
     */
    public final void parseAll() {
        parseWv();
        parseBa();
        parseRaw();
        parseCid();
        parseLat();
        parseRes();
    }

    public final void parseRes() {
        JSONObject resJson = interstitial.optJSONObject("res");
        if (resJson == null) {
            resources = new RefGenericConfigAdNetworksDetails();
        } else {
            // Goes through the JSON text because Gson maps text, not org.json objects; a value of
            // the wrong shape makes fromJson throw JsonSyntaxException.
            resources = gson.fromJson(resJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    /**
     * Unlike the other parsers this one is not final, so a subclass override runs during
     * construction through parseAll.
     */
    public void parseBa() {
        JSONObject baJson = interstitial.optJSONObject("ba");
        if (baJson == null) {
            baConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            baConfig = gson.fromJson(baJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }

    public final void parseLat() {
        JSONObject latJson = interstitial.optJSONObject("lat");
        if (latJson == null) {
            latConfig = new RefStringConfigAdNetworksDetails();
        } else {
            latConfig = gson.fromJson(latJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseCid() {
        JSONObject cidJson = interstitial.optJSONObject("cid");
        if (cidJson == null) {
            cidConfig = new RefStringConfigAdNetworksDetails();
        } else {
            cidConfig = gson.fromJson(cidJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseRaw() {
        JSONObject rawJson = interstitial.optJSONObject("raw");
        if (rawJson == null) {
            rawConfig = new RefStringConfigAdNetworksDetails();
        } else {
            rawConfig = gson.fromJson(rawJson.toString(), RefStringConfigAdNetworksDetails.class);
        }
    }

    public final void parseWv() {
        JSONObject wvJson = interstitial.optJSONObject("wv");
        if (wvJson == null) {
            wvConfig = new RefGenericConfigAdNetworksDetails();
        } else {
            wvConfig = gson.fromJson(wvJson.toString(), RefGenericConfigAdNetworksDetails.class);
        }
    }
}

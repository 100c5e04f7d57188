/*
 * Rewarded format config that, after the parent parse, reads the "urls" object of its JSON into a
 * RefGenericConfigAdNetworksDetails with Gson. After parseDetails, details is never null: missing
 * JSON, a missing "urls" object or a null Gson result give an empty instance instead.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails;

import org.json.JSONObject;

public final class RewardedAdConfig2 extends AdFormatConfig {

    public RefGenericConfigAdNetworksDetails details;

	public RewardedAdConfig2(JSONObject obj) {
		super(obj, "rewarded");
	}
    public final void setDetails(RefGenericConfigAdNetworksDetails details){
        this.details = details;
    }
	@Override
	public void parse() {
		super.parse();
		parseDetails();
	}


    /**
     * Returns the field as it is. It is null only before parseDetails runs or after
     * setDetails(null).
     */
    public final RefGenericConfigAdNetworksDetails getDetails() {
        RefGenericConfigAdNetworksDetails details = this.details;
        if(details != null){
            return details;
        } else {
            return null;
        }
    }
	public final void parseDetails() {
		JSONObject adConfigDetails = getJson();
		JSONObject urls;
		RefGenericConfigAdNetworksDetails createDetails = null;
		if(adConfigDetails != null && (urls = adConfigDetails.optJSONObject("urls")) != null){
			createDetails = getGson().fromJson(urls.toString(), RefGenericConfigAdNetworksDetails.class);
		}

        if(createDetails != null){
            details = createDetails;
        } else {
            details = new RefGenericConfigAdNetworksDetails();
        }
	}
}

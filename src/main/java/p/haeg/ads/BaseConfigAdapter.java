/*
 * Parses one section of a JSON configuration into typed objects with Gson. The constructor picks
 * the sub-object named by sectionKey, then parses its "raw", "core" and "prebid" children in that
 * order. A missing raw or core child becomes an empty details object, while a missing prebid child
 * leaves prebidConfig null. Player configs are built by delegating to buildPlayerConfig.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.player.PlayerConfigOwner;
import com.mibefen.sdk.configuration.model.adnetworks.player.RefPlayerConfigBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class BaseConfigAdapter extends JsonConfigBase implements PlayerConfigFactory {

	public PrebidConfig prebidConfig;
	public RefJsonConfigAdNetworksDetails rawConfig;
	public RefJsonConfigAdNetworksDetails coreConfig;
	/**
	 * Defaults to an empty object so the parsers have something to read when the source or section
	 * is absent.
	 */
	public JSONObject jsonPayload = new JSONObject();
	public final Gson gson = new GsonBuilder().create();


	public BaseConfigAdapter(@Nullable JSONObject sourceJson, String sectionKey) {
		super(sourceJson, sectionKey);
		// has() is checked first so that a missing section keeps the empty default.
		if (sourceJson != null && sourceJson.has(sectionKey)) {
			jsonPayload = sourceJson.optJSONObject(sectionKey);
		}
		// Called from the constructor, so an override in a subclass runs before that subclass's
		// own field initializers.
		parseAllConfigs();
	}

	@Override
	public @NonNull RefPlayerConfigBase createPlayerConfig(PlayerType type, PlayerConfigOwner owner) {
		return buildPlayerConfig(type, owner);
	}

	public final void parsePrebidConfig() {
		JSONObject prebidJson = jsonPayload.optJSONObject("prebid");
		if (prebidJson != null) {
			// The payload goes through its JSON string because Gson reads text, not org.json
			// objects.
			prebidConfig = gson.fromJson(prebidJson.toString(), PrebidConfig.class);
		}
	}

	public final void parseRawConfig() {
		JSONObject rawJson = jsonPayload.optJSONObject("raw");
		if (rawJson == null) {
			rawConfig = new RefJsonConfigAdNetworksDetails();
		} else {
			rawConfig = gson.fromJson(rawJson.toString(), RefJsonConfigAdNetworksDetails.class);
		}
	}

	public final void parseCoreConfig() {
		JSONObject coreJson = jsonPayload.optJSONObject("core");
		if (coreJson == null) {
			coreConfig = new RefJsonConfigAdNetworksDetails();
		} else {
			coreConfig = gson.fromJson(coreJson.toString(), RefJsonConfigAdNetworksDetails.class);
		}
	}

	public void parseAllConfigs() {
		parseRawConfig();
		parseCoreConfig();
		parsePrebidConfig();
	}

	@Override
	public @NonNull PrebidConfig getPrebidConfig() {
		// Declared non-null, but it stays null when the section had no prebid object.
		return prebidConfig;
	}

	public @NonNull RefJsonConfigAdNetworksDetails getRawConfig() {
		return rawConfig;
	}

	public @NonNull RefJsonConfigAdNetworksDetails getCoreConfig() {
		return coreConfig;
	}

}

/*
 * Collects data for a banner ad object using the AdMob banner configuration fetched from
 * AdConfigManager. loadData first tries to resolve a JSON payload from the ad object. On success
 * the payload type switches to JSON and an identifier is pulled out of the resolved markup by
 * regex. If no JSON is found the type stays MRAID, and loadJsonData resolves the markup string
 * instead. Results are cached in fields until clear() empties them, while reset() only refetches
 * the configuration.
 */
package p.haeg.ads;

import com.mibefen.sdk.configuration.model.adnetworks.RefJsonConfigAdNetworksDetails;
import com.mibefen.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import collections.CollectionUtils;
import collections.ListUtils;

public final class BannerAdapter extends BaseAdPayload<Object> {

	/**
	 * Guards loadJsonData against re-entry; it is set while a resolve runs and cleared on each
	 * return path.
	 */
	public final AtomicBoolean loading;
	public final AdSdk adSdk;
	public GamAdapterConfig gamConfig;
	public String adMarkup;
	public JSONObject jsonData;
	public PlayerType dataType;
	public String extractedValue;

	public BannerAdapter(AdSdk adSdk) {
		this.adSdk = adSdk;

		// Configuration is loaded first. A null result makes every later step return early without
		// loading anything.
		initConfig();

		this.loading = new AtomicBoolean(false);
		this.dataType = PlayerType.MRAID;
		this.extractedValue = "";
	}

	@Override
	public void loadData(WeakReference<Object> viewRef) {
		// The ad object is held weakly, so once it has been collected nothing is loaded.
		if (viewRef.get() == null) return;
		// Loading runs only while neither payload nor markup is cached; after either is found,
		// later calls do nothing until clear() nulls both.
		if (jsonData == null && adMarkup == null) {
			JSONObject resolve = null;
			RefJsonConfigAdNetworksDetails jsonConfig = null;

			if (gamConfig != null) {
				jsonConfig = gamConfig.getDataJsonConfig();
			}

			if (jsonConfig != null) {
				resolve = JsonResolver.resolve(AdTypeKey.ADMOB_BANNER_JSON_DATA, viewRef.get(), jsonConfig.getMe(),
						jsonConfig.getKeys(), jsonConfig.getMd());
			}
			if (resolve != null) {
				dataType = PlayerType.JSON;
				jsonData = resolve;
				cacheValue(viewRef.get());
			}

			// A type still at MRAID means the JSON path found nothing, so the markup path is
			// tried. clear() does not reset dataType, so after a JSON success this branch is
			// skipped in later cycles.
			if (dataType == PlayerType.MRAID) {
				loadJsonData(viewRef.get());
			}

		}
	}

	public final void cacheValue(Object adResponseObject) {

		// Extraction happens once per cycle; a non-empty cached value short-circuits until clear()
		// resets it to empty.
		if (extractedValue.length() > 0)
			return;

		if (gamConfig != null) {

			String resolved = gamConfig.resolveMarkup(adResponseObject, adSdk, AdFormat.BANNER);
			if (resolved != null) {
				String value = extractValue(resolved);
				// A failed extraction stores an empty string, which lets a later call retry.
				extractedValue = value != null ? value : "";
			}
		}
	}

	public final String extractValue(String input) {

		if (gamConfig == null) return null;
		final RefStringConfigAdNetworksDetails inlineValueConfig = gamConfig.getStringConfig();
		if (inlineValueConfig == null) return null;
		StringUtils.MatchResult match = StringUtils.RegexMatcher.find(new StringUtils.RegexMatcher(inlineValueConfig.getReg()), input, 0, 2, null);

		if (match == null) return null;
		List<String> groupValues = match.getGroupValues();

		if (groupValues == null) return null;
		String matchingString = groupValues.get(0);

		if (matchingString == null) return null;

		List<String> result = StringUtils.PrefixStripper.split(matchingString, new String[]{"="}, false, 0, 6, null);
		// Drop trailing empty parts, then take the part after the first "="
		List<String> trimmed = null;
		ListIterator<String> iterator = result.listIterator(result.size());
		while (iterator.hasPrevious()) {
			if (iterator.previous().length() != 0) {
				// After previous(), nextIndex() is the index of the last non-empty part, so adding
				// 1 keeps every part up to and including it.
				trimmed = CollectionUtils.take(result, iterator.nextIndex() + 1);
				break;
			}
		}
		if (trimmed == null) {
			trimmed = ListUtils.emptyList();
		}
		// With parts ["id", "abc", ""] the loop keeps the first two and "abc" is returned; a
		// single part, or only empty parts, yields null.
		return trimmed.size() > 1 ? trimmed.get(1) : null;
	}

	public final void loadJsonData(Object adResponseObject) {
		if (loading.get()) return;
		loading.set(true);

		if (gamConfig == null) {
			loading.set(false);
			return;
		}
		RefJsonConfigAdNetworksDetails jsonConfig = gamConfig.getJsonConfig();
		if (jsonConfig == null) {
			loading.set(false);
			return;
		}

		if (adResponseObject == null) {
			loading.set(false);
			return;
		}

		// ADMOB_BANNER_JSON is tried first, then ADMOB_BANNER_JSON_2 with the same config if the
		// first yields nothing.
		JSONObject resolve = JsonResolver.resolve(AdTypeKey.ADMOB_BANNER_JSON, adResponseObject, jsonConfig.getMe(),
				jsonConfig.getKeys(), jsonConfig.getActualMd(adSdk, AdFormat.BANNER));

		if (resolve == null) {
			resolve = JsonResolver.resolve(AdTypeKey.ADMOB_BANNER_JSON_2, adResponseObject, jsonConfig.getMe(),
					jsonConfig.getKeys(), jsonConfig.getActualMd(adSdk, AdFormat.BANNER));
		}

		adMarkup = resolve != null ? resolve.optString(jsonConfig.getValue()) : null;
		// optString returns "" for a missing key; that is turned into null, so getMarkup reports
		// absence one way only.
		if (adMarkup != null && adMarkup.isEmpty()) {
			adMarkup = null;
		}
		loading.set(false);
	}


	@Override
	public String getExtractedValue() {
		return extractedValue;
	}

	@Override
	public void clear() {
		// Clears the per-ad results but keeps gamConfig and dataType.
		adMarkup = null;
		loading.set(false);
		jsonData = null;
		extractedValue = "";
	}

	@Override
	public JSONObject getData() {
		return jsonData;
	}

	@Override
	public AdJsonType getAdType() {
		return AdJsonType.NATIVE_BANNER_AD;
	}

	@Override
	public String getMarkup() {
		return adMarkup;
	}

	@Override
	public void reset() {
		initConfig();
	}

	public final boolean isJsonType() {
		return dataType == PlayerType.JSON;
	}

	public final void initConfig() {
		// Always reads the AdMob banner entry, whatever adSdk was passed to the constructor. The
		// cast throws ClassCastException if the stored config is of another type.
		this.gamConfig = (GamAdapterConfig) AdConfigManager.getInstance().getConfig(AdSdk.ADMOB, AdFormat.BANNER);
	}

}

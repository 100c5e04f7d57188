/*
 * Tracks an interstitial ad object and lazily derives its ad id and a JSON value through
 * IdResolver and its configuration. Both results are cached in fields. getAdId resolves a string
 * and takes the part after '=' in the configured regex match. getJsonValue resolves a JSON object
 * and reads one configured key. onAdLoaded refreshes the JSON cache and replaces the id with one
 * from the config; release() clears both caches and resets the config.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class InterstitialAdapter extends ForegroundAwareAd {

	public final AdInfo2 adConfig;

	public String cachedJsonValue;
	public String cachedAdId;

	public final IdResolver idResolver;

	public final void initialize() {

	}

	@Override
	public void release() {
		super.release();
		cachedAdId = null;
		cachedJsonValue = null;
		adConfig.reset();
	}

	@Override
	public @Nullable
	String getAdId(@Nullable Object adResponseObj) {
		// A non-empty cached id is returned at once; an empty or null cache triggers a fresh
		// resolve.
		if (!TextUtils.isEmpty(cachedAdId)) return cachedAdId;

		Object publisherInterstitialAd;

		// The view from the superclass is preferred, and the argument is used only when that view
		// is null.
		if (getView() != null) {
			publisherInterstitialAd = getView();
		} else {
			publisherInterstitialAd = adResponseObj;
		}

		String fullUrl = idResolver.resolveId(
				publisherInterstitialAd,
				getAdSdk(),
				AdFormat.INTERSTITIAL);
		// A null resolve leaves any earlier cached id in place, while a non-matching string stores
		// null.
		if (fullUrl != null) cachedAdId = extractIdFromUrl(fullUrl);
		return cachedAdId;
	}


	/**
	 * Extracts the ID from the resolved string using the configured regex pattern.
	 *
	 * @param fullUrl The string from which to extract the ID.
	 * @return The extracted ID, or null if no match is found.
	 */
	@Nullable
	public final String extractIdFromUrl(@NonNull String fullUrl) {

		// The pattern is compiled on each call from the current regex config.
		Pattern pattern = Pattern.compile(idResolver.getRegexConfig().getReg());
		// Every pass matches the same input, so the first pass decides the result: it returns, or
		// every pass misses and null follows.
		for (int i = 0; i <= 10; i++) {
			Matcher matcher1 = pattern.matcher(fullUrl);
			if (matcher1.find()) {
				Matcher matcher = pattern.matcher(fullUrl);
				if (matcher.find()) {
					String matched = matcher.group(0);
					// For a match "id=123", split gives ["id", "123"] and "123" is returned; for
					// "a=b=c" the result is "b".
					return matched != null ? matched.split("=")[1] : null;
				}
			}
		}
		return null;
	}

	public InterstitialAdapter(
			Object adResponseObj,
			@Nullable List<String> adUnitIds,
			AdInfo2 adConfig,
			IdResolver idResolver,
			@Nullable EventDispatcher eventDispatcher) {
		super(adUnitIds, eventDispatcher);
		setViewRef(new WeakReference<>(adResponseObj));

		this.adConfig = adConfig;
		this.idResolver = idResolver;

		initialize();
	}

	@Override
	public @NonNull
	AdSdk getSdk() {
		return AdSdk.ADMOB;
	}

	@Override
	public void destroy() {
	}

	@Override
	public @NonNull
	String getAdUnitId() {
		return adConfig.getAdUnitId();
	}

	@Override
	public @Nullable
	AdDataProvider getAdPresenter() {
		return null;
	}


	@Override
	public @Nullable String getJsonValue() {
		if (!TextUtils.isEmpty(cachedJsonValue)) return cachedJsonValue;
		// Resolution runs on the view, not on a passed object. A null result leaves the cache
		// untouched.
		JSONObject obj = JsonResolver.resolve(AdTypeKey.ADMOB_INTERSTITIAL_JSON, getView(), idResolver.getJsonConfig().getMe(),
				idResolver.getJsonConfig().getKeys(), idResolver.getJsonConfig().getActualMd(adConfig.getAdSdk(), AdFormat.INTERSTITIAL));
		if (obj == null) return null;
		// optString with a null fallback gives null for a missing key, so the next call resolves
		// again.
		cachedJsonValue = obj.optString(idResolver.getJsonConfig().getValue(), null);
		return cachedJsonValue;
	}


	@Override
	public @Nullable
	String resolveNull() {
		return null;
	}

	@Override
	public @Nullable
	String getPlacement() {
		return adConfig.getPlacement();
	}

	@Override
	public AdFormatBundle getAdFormatBundle() {
		return adConfig.getAdFormatBundle(AdFormat.INTERSTITIAL);
	}

	@Override
	public @NonNull
	AdSdk getAdSdk() {
		return adConfig.getAdSdk();
	}

	@Override
	public void onAdLoaded(@Nullable Object adResponseObj) {
		// Clearing first forces getJsonValue to resolve against the newly loaded ad instead of
		// returning the old value.
		cachedJsonValue = null;
		getJsonValue();
		// Overwrites any id from getAdId with the config's id for this SDK pair.
		cachedAdId = this.adConfig.getAdIdFor(getAdSdk(), getSdk());
	}
}

/*
 * Wraps a loaded ad object for presentation and forwards most queries to one of two places: an
 * AdInfo2 holding unit, placement and SDK details, or a BaseAdPayload delegate holding extracted
 * data. The ad object is kept only through a weak reference set in the constructor, and onAdLoaded
 * hands that reference to the delegate's loadData. release() clears the delegate's cached results
 * and resets the config. destroy() only asks the delegate to reset.
 */
package p.haeg.ads;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.List;

public final class CompositeAdAdapter extends ForegroundAwareAd implements AdPresenter {

	public final List<String> adUnitIds;
	public final AdInfo2 adConfig;
	public final BaseAdPayload<Object> adDelegate;
	public final AdFormat adFormat;

	@Override
	public void release() {
		super.release();

		// After the superclass release, the delegate's cached results are dropped and then the
		// config is reset.
		adDelegate.clear();
		adConfig.reset();
	}

	public CompositeAdAdapter(Object adResponseObj, List<String> adUnitIds, AdFormat adFormat, AdInfo2 adConfig, BaseAdPayload<Object> adDelegate, EventDispatcher eventDispatcher) {
		super(adUnitIds, eventDispatcher);
		this.adUnitIds = adUnitIds;
		this.adFormat = adFormat;
		this.adConfig = adConfig;
		this.adDelegate = adDelegate;
		// A weak reference, so this wrapper does not keep the ad object alive.
		setViewRef(new WeakReference<>(adResponseObj));
	}

	@Override
	public AdType getStatus() {
		return this.adDelegate.getStatus();
	}

	@Override
	@Nullable
	public String getAdId(@Nullable Object adResponseObj) {
		// The argument is ignored; the id is whatever the delegate extracted during loadData.
		return adDelegate.getExtractedValue();
	}

	@Override
	public @NonNull AdSdk getSdk() {
		// A fixed value, unlike getAdSdk, which reports the SDK stored in the config.
		return AdSdk.BID_MACHINE;
	}

	@Override
	public void destroy() {
		adDelegate.reset();
	}

	@Override
	public ViewGroup getViewGroup() {
		Object adObject = this.adConfig.getAdObject();
		// Ad objects that are not views give null.
		if (adObject instanceof ViewGroup) {
			return (ViewGroup) adObject;
		} else {
			return null;
		}
	}

	@Override
	public String getMarkup() {
		return this.adDelegate.getMarkup();
	}

	@Override
	public @NonNull String getAdUnitId() {
		return adConfig.getAdUnitId();
	}

	@Override
	public @Nullable AdDataProvider<?> getAdPresenter() {
		return adDelegate;
	}

	@Override
	public AdJsonType getAdType() {
		return adDelegate.getAdType();
	}

	@Override
	public String getJsonValue() {
		// Same source as getMarkup: the JSON value is the delegate's markup string.
		return this.adDelegate.getMarkup();
	}

	@Override
	public @Nullable String getPlacement() {
		return adConfig.getPlacement();
	}

	@Override
	public AdFormatBundle getAdFormatBundle() {
		return adConfig.getAdFormatBundle(adFormat);
	}

	@Override
	public @NonNull AdSdk getAdSdk() {
		return adConfig.getAdSdk();
	}

	@Override
	public void onAdLoaded(@Nullable Object adResponseObj) {
		WeakReference<Object> viewRef = getViewRef();
		if (viewRef != null) {
			adDelegate.loadData(viewRef);
		}
	}

	@Override
	public Void resolveNull() {
		return null;
	}
}

/*
 * Ties one ad to a WebViewHandler verifier and an AdTracker, both built in the constructor, and
 * reacts to their callbacks through one shared AdBlockListener. A subclass supplies onAdLoaded.
 * bindAd runs it and then startTracking, which passes adUnit to both the tracker and the verifier.
 * Block and fullscreen-timeout outcomes are emitted on the event dispatcher and sent to the
 * context's event tracker when there is one. The adBlocked and adBlockReported flags keep these
 * outcomes until destroy clears them, and destroy also releases the tracker, verifier and ad unit.
 */
package p.haeg.ads;

import android.app.Activity;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.VerificationStatus;
import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import app.coroutines.D_2;

public abstract class AbstractAdAdapter extends BaseAdAdapter {

    public boolean adBlocked = false;
    public boolean adBlockReported = false;

    public AdTracker tracker;
    public final AdFormat adFormat;
    public final WebViewHandler verifier;

    public EventBusParams<Long> durationListener;
    public AdLoader adUnit;

    /**
     * Passed to the verifier in the constructor, so the verifier's block and display callbacks
     * update this adapter's flags and forward its events.
     */
    public final AdBlockListener eventListener = new AdBlockListener() {
        @Override
        public void onAdBlocked(@NonNull WeakReference<WebView> webViewReference, @NonNull Set<AdBlockReason> reasons) {
            // The flag is set before handleBlockedAd and the emit, so any isBlocked call made
            // during them already returns true.
            adBlocked = true;
            handleBlockedAd();
            getEventDispatcher().emit(AdEvent.ON_AD_BLOCKED, (Object[]) reasons.toArray(new AdBlockReason[0]));
            // A direct block is reported at once, with an empty set of aggregated reasons.
            onBlockReported(webViewReference, reasons, new HashSet<>());
        }

        @Override
        public void onBlockReported(@NonNull WeakReference<WebView> webViewReference, @NonNull Set<AdBlockReason> blockedReasons, @NonNull Set<AdBlockReason> aggregatedReasons) {
            adBlockReported = true;
            // Tracking is skipped when the context has no event tracker. adUnit is dereferenced
            // here, so it must be set by the time a block is reported.
            if (getAdContext().getEventTracker() != null) {
                getAdContext().getEventTracker().track(
                        getAdContext().getAdInfo().getAdRef(),
                        adFormat,
                        adUnit.getAdSdk(),
                        adUnit.getAdView(webViewReference.get()),
                        adUnit.getAdUnitId(),
                        getAdContext().getAdShown(),
                        getAdContext().getAdTag(),
                        blockedReasons,
                        aggregatedReasons
                );
            }
        }

        @Override
        public boolean isBlockReported() {
            return adBlockReported;
        }

        // Reports the ad unless one of its collected strings is blocked.
        private void reportIfBlocked() {
            // The field is read once, so the null check and the uses below refer to the same
            // object.
            AdLoader unit = adUnit;
            if (unit == null) {
                return;
            }
            Set<String> blockedStrings = WebViewUtils.collectStrings(unit.getAdObject(), AdSdkRegistry.getInstance().getConfig());
            // checkBlockedStrings gives false for an empty set, an unloaded unit or no match, and
            // the ad is tracked in each of those cases.
            if (!checkBlockedStrings(blockedStrings)) {
                if (getAdContext().getEventTracker() != null) {
                    getAdContext().getEventTracker().track(
                            getAdContext().getAdInfo().getAdRef(),
                            adFormat,
                            unit.getAdSdk(),
                            unit.getAdUnitId(),
                            getAdContext().getAdTag(),
                            getAdContext().getAdShown()
                    );
                }
            }
        }

        @Override
        public boolean isBlocked() {
            return adBlocked;
        }

        @Override
        public void onAdShown() {
            notifyShown();
        }

        @Override
        public void onTypeExtracted() {
            // The string scan runs on AdExecutor. The type-extracted event is emitted right away
            // and does not wait for the scan.
            AdExecutor.getInstance().execute(new RunnableTask(this::reportIfBlocked));
            getEventDispatcher().emit(AdEvent.ON_AD_TYPE_EXTRACTED, adUnit.getAdType());
        }
    };

    /**
     * Delegates with nested tracking turned on.
     */
    public AbstractAdAdapter(@NonNull AdContext adContext, @NonNull AdParams adParams, boolean vastTrackingEnabled) {
        this(adContext, adParams, vastTrackingEnabled, true);
    }

    public AbstractAdAdapter(@NonNull AdContext adContext, @NonNull AdParams adParams, boolean vastTrackingEnabled, boolean useNestedTracking) {
        super(adContext, adParams);
        // adFormat must be assigned before initFullscreenTimer, which reads it to decide whether
        // to register the timeout listener.
        this.adFormat = adParams.getDetails().getFormat();
        initFullscreenTimer();
        // The verifier gets eventListener, so its callbacks reach this adapter's flags.
        this.verifier = new WebViewHandler(eventListener, adFormat, adContext.getAdInfo().getAdRef(), null, vastTrackingEnabled);
        // The fourth argument is true only when the context carries an ad tag.
        this.tracker = new AdTracker(
                adFormat,
                adContext.getAdInfo().getAdRef(),
                getEventDispatcher(),
                adContext.getAdTag() != null,
                getAdConfig().getSettings(),
                useNestedTracking
        );
    }

    public void bindAd(Object adObject, @NonNull AdInfo adInfo, @Nullable AdJsonType adJsonType, AdLoadListener loadListener) {
        // onAdLoaded runs before startTracking, which reads adUnit.
        onAdLoaded(adObject, adInfo);
        startTracking(adInfo.getAdId(), adJsonType, loadListener);
    }

    @Override
    public void stopVerification() {
        verifier.stop();
    }

    @Override
    public void attachActivity(@Nullable Activity activity) {
        // Requires adUnit to be set, because it is dereferenced before the base class handles the
        // activity.
        adUnit.attach(activity);
        super.attachActivity(activity);
    }

    public final void startTracking(@NonNull String adId, @Nullable AdJsonType adJsonType, AdLoadListener loadListener) {
        // The verifier is bound only after tracker.track has been called for this ad id.
        tracker.track(adId, adUnit, adJsonType, loadListener);
        verifier.bind(adUnit, tracker);
    }

    @Override
    public void destroy() {
        // The verifier is final, so it is released but not cleared. The tracker and adUnit are
        // released and set to null, so later null checks treat them as absent.
        if (verifier != null) {
            verifier.release();
        }

        if (tracker != null) {
            tracker.release();
            tracker = null;
        }

        if (adUnit != null) {
            adUnit.release();
            adUnit = null;
        }

        // durationListener is null for formats that are not fullscreen.
        getEventDispatcher().unregister(durationListener);
        durationListener = null;
        adBlocked = false;
        adBlockReported = false;

        super.destroy();
    }

    public boolean checkBlockedStrings(@NonNull Set<String> blockedStrings) {
        // Gives true only when the set is non-empty, adUnit exists and is loaded, and the verifier
        // reports a match. Every other case gives false.
        if (!blockedStrings.isEmpty() && (adUnit != null && adUnit.isLoaded())) {
            if (verifier != null && verifier.checkBlockedStrings(blockedStrings)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AdResult getAdResult() {
        return verifier.getResult();
    }

    @Override
    public AdSdk getAdSdk() {
        // Falls back to AdSdk.NONE when no ad unit is bound, including after destroy.
        return adUnit != null ? adUnit.getAdSdk() : AdSdk.NONE;
    }

    public abstract void onAdLoaded(Object adObject, AdInfo adInfo);

    @Override
    public void onAdReady() {
        // The tracker is null after destroy, so the call is guarded.
        if (tracker != null) {
            tracker.pause();
        }
    }

    @Override
    public void onAdDismissed() {
        verifier.reset();
    }

    @Override
    public VerificationStatus getVerificationStatus() {
        return VerificationStatus.DO_NOT_WAIT;
    }

    public final void initFullscreenTimer() {
        // Only fullscreen formats register the duration listener. Other formats leave
        // durationListener null.
        if (adFormat.isFullScreenFormat()) {
            // The event payload is cast to Long and passed to onFullscreenTimeout.
            durationListener = new EventBusParams<>(AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, value -> onFullscreenTimeout((Long) value));
            getEventDispatcher().register(durationListener);
        }
    }

    /**
     * Runs when a fullscreen ad stays open past its allowed duration. The verifier is reset and
     * given the duration, then the force-close reason is emitted. If an event tracker exists, the
     * reason is reported as the only blocked reason, with an empty aggregated set. Unlike
     * onAdBlocked, this path does not set adBlocked.
     */
    public D_2 onFullscreenTimeout(Long duration) {
        verifier.reset();
        verifier.setFullscreenTimeout(duration);
        getEventDispatcher().emit(AdEvent.ON_AD_BLOCKED, new AdBlockReason[]{AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD});
        Set<AdBlockReason> displayReasons = new HashSet<>();
        displayReasons.add(AdBlockReason.APP_EXPERIENCE_FORCE_CLOSE_AD);
        if (getAdContext().getEventTracker() != null) {
            getAdContext().getEventTracker().track(
                    getAdContext().getAdInfo().getAdRef(),
                    adFormat,
                    adUnit.getAdSdk(),
                    adUnit.getAdView(null),
                    adUnit.getAdUnitId(),
                    getAdContext().getAdShown(),
                    getAdContext().getAdTag(),
                    displayReasons,
                    new HashSet<>()
            );
        }
        return D_2.a;
    }
}

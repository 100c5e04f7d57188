/*
 * Wraps an AdMob rewarded ad so the SDK sees its load and full-screen events before the app does.
 * The internal load callback stores the loaded ad on the holder and names the serving network from
 * the first adapter response without an error. It then logs and dispatches on AdExecutor; when
 * that finishes, it forwards the load to the app's loadListener and swaps the ad's current
 * full-screen callback, kept in fullScreenCallback, for internalContentCallback. That callback
 * forwards show, click, impression and failure events to the kept one, runs dismissal once per
 * load and defers its cleanup until the duration-limit event. A blocking-on-display event forces
 * that dismissal on the main thread, and releaseResources hands the kept callback back to the ad.
 */
package p.haeg.ads;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.rewarded.AHAdMobRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.coroutines.UnitValue;

/**
 * Controller for managing AdMob rewarded ads.
 * 
 * This class handles the lifecycle of AdMob rewarded ads including:
 * - Ad loading and display
 * - Mediator creation and management
 * - Blocking condition tracking
 * - Event callbacks and reporting
 */
public class AdMobRewardedController extends AdHolderBase<AHAdMobRewardedAd> {

    /**
     * Reset on each load and in releaseResources, and set by the first dismissal, so a dismissal
     * from the blocking event and one from the ad itself run the cleanup only once.
     */
    public final AtomicBoolean dismissedFlag = new AtomicBoolean(false);
    /**
     * The app's load callback, cast from the mediation params; loads and load failures are
     * forwarded to it.
     */
    public RewardedAdLoadCallback loadListener;
    /**
     * Whatever callback the ad held when the load finished; internal content events are forwarded
     * to it when it is non-null, and releaseResources puts it back on the ad.
     */
    public FullScreenContentCallback fullScreenCallback;
    public List<EventBusParams<?>> displayConditions;
    /**
     * Fetched from AdConfigManager in the constructor and in prepareMediator, and passed into the
     * blockable ad built on show.
     */
    public AdMediator mediator;

    /**
     * Internal load callback implementation that handles ad loading events.
     * 
     * This callback is used internally to track ad loading status and handle
     * the initial setup of the ad object.
     */
    public RewardedAdLoadCallback internalLoadCallback = new RewardedAdLoadCallback() {
        
        // The executor's result is unused; only the loaded ad is passed on.
        private void handleOnUiThread(RewardedAd ad, Object result) {
            ReflectionUtils.runSafely(() -> handleAdLoaded(ad));
        }

        // The ad's current callback must be read into fullScreenCallback before
        // attachFullScreenCallback replaces it, or it could not be forwarded to or restored later.
        private void handleAdLoaded(RewardedAd ad) {
            onRewardedAdLoaded(ad);
            fullScreenCallback = ad.getFullScreenContentCallback();
            attachFullScreenCallback();
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd loadedAd) {
            super.onAdLoaded(loadedAd);
            dismissedFlag.set(false);
            refreshMediator();

            // Without a holder the load goes straight to the app, with no logging, dispatch or
            // callback swap.
            if (adRef.get() == null) {
                onRewardedAdLoaded(loadedAd);
                return;
            }

            adRef.get().setRewardedAd(loadedAd);

            // The first adapter with no error and a non-empty class name names the network, e.g.
            // responses [A failed, B ok, C ok] give B. With none, AdMob's SDK name is used.
            String successfulAdapter = null;
            for (AdapterResponseInfo info : loadedAd.getResponseInfo().getAdapterResponses()) {
                if (info.getAdError() == null && !TextUtils.isEmpty(info.getAdapterClassName())) {
                    successfulAdapter = info.getAdapterClassName();
                    break;
                }
            }

            String networkName = successfulAdapter != null ? successfulAdapter : AdSdk.ADMOB.getName();

            // The first task logs and dispatches off the caller's thread; the second lambda runs
            // with its result and completes the load. The holder is checked again because it may
            // be gone by then.
            AdExecutor.getInstance().execute(
                    new RunnableTask(() -> {
                        if (adRef != null && adRef.get() != null) {
                            AdInfo2 loadedAdInfo = buildAdInfo(adRef.get(), null, null);
                            AdLogger.logResponseInfo(loadedAd.getResponseInfo(), loadedAdInfo);
                            AdLogger.logAdLoaded(loadedAd, loadedAdInfo, networkName);
                            dispatchResult(adRef.get().getAdMobRewardedAd(), loadedAdInfo, networkName);
                            // When canLoadFormat refuses the rewarded format for the adapter, the
                            // adapter's own listener replaces listener and is told of the load
                            // with the adapter's ad.
                            if (!canLoadFormat(adapter, AdFormat.REWARDED)) {
                                listener = adapter.getListener();
                                if (listener != null) {
                                    listener.onAdLoaded(adapter.getOrCreateAd());
                                }
                            }
                        }
                    }),
                    result -> handleOnUiThread(loadedAd, (Object) result)
            );
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            // Only forwarded; no holder or callback state changes on failure.
            super.onAdFailedToLoad(adError);
            if (loadListener != null) {
                loadListener.onAdFailedToLoad(adError);
            }
        }
    };

    /**
     * Internal full screen content callback that handles ad display events.
     * 
     * This callback tracks when ads are shown, clicked, and dismissed,
     * and waits for the display duration event before cleaning up.
     */
    public FullScreenContentCallback internalContentCallback = new FullScreenContentCallback() {

        // closeAd runs only together with the app's dismiss notification, so without a saved
        // callback neither happens.
        private void notifyDismissed() {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
                closeAd();
            }
        }

        // Called from onAdShowedFullScreenContent only when listener is set; it uses listener's
        // config id and name and a weak reference to the shown ad, and stores the result in
        // blockableAd.
        public final void reportShow() {
            blockableAd = BlockableAdFactory.getInstance().create(
                    new BlockableAdParams<>(
                            new WeakReference<>(adRef.get().getAdMobRewardedAd()),
                            listener.getConfig().getId(),
                            listener.getConfig().getName(),
                            mediator,
                            null
                    )
            );
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (listener != null) {
                listener.onAdClicked();
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdClicked();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {

            // Later dismissals return here until a new load or releaseResources clears the flag.
            if (dismissedFlag.get()) {
                return;
            }
            dismissedFlag.set(true);
            super.onAdDismissedFullScreenContent();
            if (listener != null) {
                listener.onAdClosed();
            }
            // The app hears onAdClosed now, but its own dismiss callback and the detach wait until
            // the dispatcher reports ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION.
            dispatcher.awaitTopics(
                    new AdEvent[]{AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION}, 
                    this::cleanupAfterDismiss
            );
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            // The internal callback is detached and the holder's ad cleared before releaseAd, so
            // later events from this ad no longer come through this controller.
            if (adRef.get() != null && adRef.get().getAdMobRewardedAd() != null) {
                adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
            }
            if (adRef.get() != null) {
                adRef.get().setRewardedAd(null);
            }
            releaseAd();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        // Returns UnitValue to fit the dispatcher's callback; the app is notified first, then the
        // ad is detached and dropped from the holder.
        private UnitValue cleanupAfterDismiss() {
            ReflectionUtils.runSafely(this::notifyDismissed);
            if (adRef.get() != null) {
                if (adRef.get().getAdMobRewardedAd() != null) {
                    adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(null);
                }
                adRef.get().setRewardedAd(null);
            }
            return UnitValue.INSTANCE;
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // The blockable ad is created before notifyShown, and onShownCompleted runs only when
            // an app callback exists.
            reportHelper.track();
            if (listener != null) {
                reportShow();
                listener.notifyShown(adRef.get().getAdMobRewardedAd());
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
                onShownCompleted();
            }
        }
    };

    /**
     * Constructor for AdMobRewardedController.
     * 
     * @param mediationParams The mediation parameters for this ad controller
     */
    public AdMobRewardedController(@NonNull MediationParams mediationParams) {
        // initBlockingConditions registers its handler only if dispatcher is already non-null
        // after super. The listener cast throws ClassCastException if the params hold another
        // callback type.
        super(mediationParams);
        initMediator();
        initBlockingConditions();
        this.loadListener = (RewardedAdLoadCallback) mediationParams.getAdListener();
        setupCallbacks();
    }

    /**
     * Goes through internalContentCallback so the dismissedFlag guard also covers blocking-driven
     * dismissals.
     */
    private void dismissFullScreenContent() {
        internalContentCallback.onAdDismissedFullScreenContent();
    }

    /**
     * Prepares the mediator for displaying the ad.
     */
    @Override
    public void prepareMediator() {
        super.prepareMediator();
        initMediator();
    }

    /**
     * Gets the current load callback for the ad.
     * 
     * @return The load callback or null if not available
     */
    @Nullable
    @Override
    public Object getLoadCallback() {
        return internalLoadCallback;
    }

    @Nullable
    @Override
    public Object getCurrentLoadCallback() {
        return getLoadCallback();
    }

    /**
     * Attaches the full screen callback to the rewarded ad.
     */
    @Override
    public void attachFullScreenCallback() {
        // If the holder, its ad or listener is missing, the ad keeps its own callback and this
        // controller sees no full-screen events.
        if (adRef.get() != null &&
                adRef.get().getAdMobRewardedAd() != null &&
                listener != null) {
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(internalContentCallback);
        }
    }

    /**
     * Initializes the mediator for the AdMob rewarded ad controller.
     */
    public final void initMediator() {
        // The adapter is cast to AdMediator; any other type throws ClassCastException.
        mediator = (AdMediator) AdConfigManager.getInstance().getAdapter(AdSdk.ADMOB, AdFormat.REWARDED);
    }

    /**
     * Registers the handler for the ad-blocking-on-display event.
     */
    public final void initBlockingConditions() {
        // Each call builds a new list; with no dispatcher the list is kept but not registered
        // here.
        displayConditions = new ArrayList<>();
        displayConditions.add(new EventBusParams(
                AdEvent.ON_AD_BLOCKING_ON_DISPLAY,
                given -> onBlockingChanged((Boolean) given)
        ));
        if (dispatcher != null) {
            dispatcher.registerAll(displayConditions);
        }

    }

    /**
     * Dismisses the full screen content when the ad gets blocked on display.
     * 
     * @param given The event value
     * @return Unit value indicating completion
     */
    public final UnitValue onBlockingChanged(boolean given) {
        // A failure to schedule is logged rather than thrown, so the handler returns UnitValue
        // either way.
        try {
            ReflectionUtils.runOnMainThread(() -> dismissFullScreenContent());
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public void resetState() {

    }

    @NonNull
    public AdInfo2 buildAdInfo(AHAdMobRewardedAd ah, String id, Object adObject) {
        // id and adObject are unused. adUnitId is refreshed from the ad when one is present;
        // otherwise the last value stays.
        RewardedAd rewardedAd = ah.getAdMobRewardedAd();
        if (rewardedAd != null) {
            adUnitId = rewardedAd.getAdUnitId();
        }
        return new AdInfo2(
                AdSdk.ADMOB,
                rewardedAd,
                AdFormat.REWARDED,
                adUnitId
        );
    }

    /**
     * Handles the loaded rewarded ad.
     * 
     * @param ad The loaded rewarded ad
     */
    public final void onRewardedAdLoaded(@NonNull RewardedAd ad) {
        // onLoadFinished runs only when there is an app listener; the holder, when it exists, gets
        // the ad either way.
        if (loadListener != null) {
            loadListener.onAdLoaded(ad);
            onLoadFinished();
        }
        if (adRef.get() != null) {
            adRef.get().setRewardedAd(ad);
        }
    }

    /**
     * Restores the original full screen callback and clears references.
     */
    @Override
    public void releaseResources() {
        // Puts the saved callback back on the ad before the fields are nulled; afterwards
        // getLoadCallback returns null.
        if (adRef.get() != null &&
                adRef.get().getAdMobRewardedAd() != null &&
                listener != null) {
            adRef.get().getAdMobRewardedAd().setFullScreenContentCallback(fullScreenCallback);
        }
        fullScreenCallback = null;
        internalLoadCallback = null;
        internalContentCallback = null;
        loadListener = null;
        dismissedFlag.set(false);
        super.releaseResources();
    }
}

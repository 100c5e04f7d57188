/*
 * Wraps an AdMob interstitial so its load and full-screen events pass through the SDK before they
 * reach the publisher. loadCallback is the load listener handed out by getLoadListener. On load it
 * stores the ad in the wrapped AHAdMobInterstitialAd and records and checks it on a background
 * executor. Then, on the main thread, it forwards the ad to the publisher's
 * InterstitialAdLoadCallback and swaps the ad's full-screen callback for contentCallback.
 * contentCallback forwards each event to the SDK listener and to the publisher's callback kept in
 * fullScreenCallback. A blocking event from the event dispatcher forces a dismissal.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.mediators.admob.interstitial.AHAdMobInterstitialAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.coroutines.UnitValue;

public class InterstitialAdWrapper extends AdHolderBase<AHAdMobInterstitialAd> {

    public FullScreenContentCallback fullScreenCallback;
    public InterstitialAdLoadCallback adLoadListener;
    public List<EventBusParams<?>> callbacks;
    /**
     * Makes dismissal run once per loaded ad, since both a blocking event and the ad's own dismiss
     * call reach onAdDismissedFullScreenContent; it is reset on each load and on release.
     */
    public final AtomicBoolean dismissed = new AtomicBoolean(false);

    public InterstitialAdWrapper(@NonNull ListenerSource adHolder) {
        super(adHolder);
        initCallbacks();
        // The cast throws ClassCastException if the publisher's callback is not an
        // InterstitialAdLoadCallback.
        adLoadListener = (InterstitialAdLoadCallback) adHolder.getPublisherCallback();
        initLoadCallback();
    }

    @Override
    public void bindFullScreenCallback() {

        // Installs contentCallback only when the wrapped ad, its AdMob ad and the SDK listener all
        // exist; otherwise the ad keeps the publisher's callback and events bypass this wrapper.
        if (adRef.get() != null && adRef.get().getAdMobInterstitialAd() != null && adListener != null) {

            adRef.get().getAdMobInterstitialAd().setFullScreenContentCallback(contentCallback);

        }

    }

    public final void initCallbacks() {

        callbacks = new ArrayList<>();

        callbacks.add(
                new EventBusParams<>(AdEvent.ON_AD_BLOCKING_ON_DISPLAY,
                        value -> handleBlockingState((Boolean) value)));

        // Registration happens only if the dispatcher exists at construction time; release
        // unregisters the same list.
        if (eventDispatcher != null) {
            eventDispatcher.register(callbacks);
        }

    }

    public final UnitValue handleBlockingState(boolean displayState) {
        try {
            // Dismissal is routed through contentCallback on the main thread; an exception is
            // logged and the method still returns UnitValue.
            ReflectionUtils.runOnMainThread(this::dispatchDismissed);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return UnitValue.INSTANCE;
    }

    private void dispatchDismissed() {
        // Goes through the dismissed guard, so nothing happens if the ad was already dismissed.
        contentCallback.onAdDismissedFullScreenContent();
    }

    public InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            super.onAdLoaded(interstitialAd);
            // Cleared so that a newly loaded ad can be dismissed again.
            dismissed.set(false);

            // Without a wrapped ad, only forward the loaded ad to the publisher's callback.
            if (adRef.get() == null) {
                resetState();
                notifyAdLoaded(interstitialAd);
                return;
            }

            resetState();
            adRef.get().setInterstitialAd(interstitialAd);

            // Recording runs off the main thread, and only after it finishes is dispatchLoaded
            // posted to the main thread, so the publisher hears onAdLoaded after the ad has been
            // recorded.
            AdExecutor.getInstance().execute(new BackgroundTask(() -> reportLoaded(interstitialAd)),
                    res -> onReportFinished(interstitialAd, res));

        }

        private void onReportFinished(InterstitialAd interstitialAd, Object res) {
            ReflectionUtils.postOnMainThread(() -> dispatchLoaded(interstitialAd));
        }

        private void reportLoaded(InterstitialAd interstitialAd) {
            if (adRef != null && adRef.get() != null) {

                String mediationAdapterClassName = AdSdk.ADMOB.getName();
                if (interstitialAd != null) {
                    mediationAdapterClassName = interstitialAd.getResponseInfo().getMediationAdapterClassName();
                }

                // createAdInfo also updates the adUnitId field from the AdMob ad.
                AdInfo2 adInfoToAddetection = createAdInfo(adRef.get(), null, null);
                AdLogger.logResponseInfo(interstitialAd.getResponseInfo(), adInfoToAddetection);
                AdLogger.logAdapterInfo(interstitialAd, adInfoToAddetection, mediationAdapterClassName);
                recordAd(adRef.get().getAdMobInterstitialAd(), adInfoToAddetection, mediationAdapterClassName);

                // A true result returns here, so adListener keeps its previous value and gets no
                // load event.
                boolean isEligible = checkEligible(holder, AdFormat.INTERSTITIAL);
                if (isEligible) {
                    return;
                }

                // The SDK listener is taken fresh from holder on each load.
                adListener = holder.getListener();

                if (adListener != null) {
                    adListener.onAdLoaded(holder.getAdObject());
                }


            }
        }

        private void dispatchLoaded(InterstitialAd interstitialAd) {
            // Notify the ad load listener with the loaded interstitial ad.
            notifyAdLoaded(interstitialAd);
            // Set the full screen callback from the loaded interstitial ad.
            fullScreenCallback = interstitialAd.getFullScreenContentCallback();
            // Must follow the capture above: the publisher can set its callback in onAdLoaded,
            // that callback is saved, and only then is it replaced by contentCallback, which
            // forwards to the saved one.
            bindFullScreenCallback();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);

            if (adLoadListener != null) {
                // Load failures go straight to the publisher without SDK processing.
                adLoadListener.onAdFailedToLoad(loadAdError);
            }

        }


    };

    public FullScreenContentCallback contentCallback = new FullScreenContentCallback() {


        @Override
        public void onAdClicked() {
            super.onAdClicked();

            if (adListener != null) {
                adListener.onAdClicked();
            }

            if (fullScreenCallback != null) {
                fullScreenCallback.onAdClicked();
            }

        }

        @Override
        public void onAdDismissedFullScreenContent() {

            // A second dismissal, whether from a blocking event or the ad itself, stops here.
            if (dismissed.get()) return;
            dismissed.set(true);

            super.onAdDismissedFullScreenContent();

            if (adListener != null) {
                adListener.onAdClosed();
            }

            // Cleanup and the publisher's dismiss notification wait until the dispatcher has
            // handled the listed event.
            eventDispatcher.runAfterEvents(new AdEvent[]{AdEvent.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION},
                    () -> dismissAndClear());

        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);

            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }

            // After a failed show, contentCallback is detached and the wrapped ad dropped, so that
            // ad cannot be shown again through this wrapper.
            if (adRef.get() != null) {
                InterstitialAd interstitialAd = adRef.get().getAdMobInterstitialAd();
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                }
            }

            if (adRef.get() != null) {
                adRef.get().setInterstitialAd(null);
            }

            cleanupFailed();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();

            if (fullScreenCallback != null) {
                fullScreenCallback.onAdImpression();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();

            sessionTracker.onAdShown();

            if (adListener != null && holder != null) {
                adListener.onAdDisplayed(holder.getAdObject());
            }

            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
                // dispatchShown runs only when a publisher callback was captured.
                dispatchShown();
            }

        }

        private void notifyDismissed() {
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
                // dismissState likewise runs only when a publisher callback exists.
                dismissState();
            }
        }

        private UnitValue dismissAndClear() {

            // The publisher is notified on the main thread, and the cleanup below does not wait
            // for that notification.
            ReflectionUtils.postOnMainThread(this::notifyDismissed);

            // Clean up ------------------------------------------------------------

            // Clear full screen callback from ad
            if (adRef.get() != null) {
                InterstitialAd interstitialAd = adRef.get().getAdMobInterstitialAd();
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(null);
                }
            }

            // Clear reference
            if (adRef.get() != null) {
                adRef.get().setInterstitialAd(null);
            }

            return UnitValue.INSTANCE;
        }
    };


    @Override
    public void onCleared() {

    }


    @Override
    @Nullable
    public Object getLoadListener() {
        return loadCallback;
    }


    @Override
    public void release() {

        if (eventDispatcher != null) {
            eventDispatcher.unregister(callbacks);
        }

        if (adRef.get() != null) {
            InterstitialAd interstitialAd = adRef.get().getAdMobInterstitialAd();

            if (interstitialAd != null && adListener != null) {
                // Gives the publisher's callback back to the ad; the adListener check matches the
                // condition under which bindFullScreenCallback replaced it.
                interstitialAd.setFullScreenContentCallback(fullScreenCallback);
            }

            adRef.get().releaseResources();

        }

        adLoadListener = null;
        // After release, getLoadListener returns null, and the callbacks can no longer be
        // installed on an ad.
        contentCallback = null;
        loadCallback = null;
        dismissed.set(false);
        fullScreenCallback = null;

        super.release();
    }

    public final void notifyAdLoaded(@NonNull InterstitialAd interstitialAd) {

        if (adLoadListener != null) {
            adLoadListener.onAdLoaded(interstitialAd);
            // handleShown runs only when a publisher load listener exists.
            handleShown();
        }

    }


    @NonNull
    public AdInfo2 createAdInfo(AHAdMobInterstitialAd interstitial, String ad, Object interstitialAdObj) {

        InterstitialAd interstitialAd = interstitial.getAdMobInterstitialAd();
        if (interstitialAd != null) {
            // When no AdMob ad is present, the previous adUnitId is reused.
            adUnitId = interstitialAd.getAdUnitId();
        }

        return new AdInfo2(AdSdk.ADMOB, interstitialAd, AdFormat.INTERSTITIAL, adUnitId);
    }


}

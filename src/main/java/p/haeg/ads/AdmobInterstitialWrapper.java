/*
 * Wraps an interstitial load from the Google Mobile Ads SDK so this SDK's own handling runs
 * alongside the app's callbacks. loadCallback, exposed through getLoadCallback, receives the load
 * result. It builds an AdInfo2, logs the response, asks AdRegistry for an adapter and notifies the
 * adapter's listener, then forwards to the app's InterstitialAdLoadCallback taken from
 * MediationParams. After that it takes the FullScreenContentCallback the ad already carries and
 * installs fullScreenListener in its place, which forwards each show event to the saved callback
 * after its own tracking. onRelease puts the app's callback back on the ad and drops the
 * references.
 */
package p.haeg.ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.adapter.DirectMediationAdNotVerifyReason;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobInterstitialWrapper extends AdHolderBase<InterstitialAd> {

    /**
     * The app's own full-screen callback, captured from the loaded ad; fullScreenListener forwards
     * to it and onRelease restores it.
     */
    public FullScreenContentCallback fullScreenCallback;
    public InterstitialAdLoadCallback delegateLoadCallback;

    public final InterstitialAdLoadCallback loadCallback = new InterstitialAdLoadCallback() {

        // Starts from the AdMob network name and replaces it with the mediation adapter class name
        // from the response, which is the name that logging and the adapter lookup receive.
        private void handleAdLoaded(final InterstitialAd adValue) {
            clearPendingState();
            String adNetworkName = AdSdk.ADMOB.getName();
            if (adValue != null) {
                adNetworkName = adValue.getResponseInfo().getMediationAdapterClassName();
            }
            AdInfo2 adInfo2 = createAdWrapper(adRef.get(), null, null);
            AdLogger.logResponseInfo(adValue.getResponseInfo(), adInfo2);
            AdLogger.logAd(adValue, adInfo2, adNetworkName);
            adapter = AdRegistry.instance.createAdapter(createAdapterContext(adRef.get(), adInfo2, adNetworkName));

            // A true result skips only the listener; the delegate and the full-screen hookup
            // still run.
            if (!isFormatSupported(adapter, AdFormat.INTERSTITIAL)) {
                listener = adapter.getListener();
                if (listener != null) {
                    listener.onAdLoaded(adRef.get());
                } else {
                    eventTracker.trackNotVerified(adRef.get(), AdFormat.INTERSTITIAL, AdSdk.NONE,
                            adUnitId, DirectMediationAdNotVerifyReason.AD_NETWORK_NOT_SUPPORTED, null, ahListener);
                }
            }

            // The delegate runs before the callback capture below, so a FullScreenContentCallback
            // that the app sets on the ad inside its own onAdLoaded is picked up and wrapped
            // rather than overwritten.
            if (delegateLoadCallback != null) {
                delegateLoadCallback.onAdLoaded(adValue);
                onAdLoadedCleanup();
            }
            fullScreenCallback = adValue.getFullScreenContentCallback();
            attachFullScreenCallback();
        }

        @Override
        public void onAdLoaded(@NonNull final InterstitialAd adValue) {
            super.onAdLoaded(adValue);
            ReflectionUtils.runSafely(() -> handleAdLoaded(adValue));
        }

        @Override
        public void onAdFailedToLoad(final LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (delegateLoadCallback != null) {
                delegateLoadCallback.onAdFailedToLoad(loadAdError);
            }
        }
    };

    public final FullScreenContentCallback fullScreenListener = new FullScreenContentCallback() {

        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            clearPendingState();
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdDismissedFullScreenContent();
                resetListener();
            }
            // Detaches the wrapper from the ad once the show has ended, so later events from the
            // same ad no longer reach this wrapper.
            if (adRef != null && adRef.get() != null)
                adRef.get().setFullScreenContentCallback(null);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(
                @NonNull final AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdFailedToShowFullScreenContent(adError);
            }
            if (adRef != null && adRef.get() != null)
                adRef.get().setFullScreenContentCallback(null);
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
            // Counts the impression when the ad's full-screen content opens, then informs the
            // adapter listener before the app's callback hears of it.
            eventTracker.trackImpression();
            if (listener != null && adRef.get() != null) {
                listener.onAdShown(adRef.get());
            }
            if (fullScreenCallback != null) {
                fullScreenCallback.onAdShowedFullScreenContent();
                onShowedCleanup();
            }
        }
    };

    public AdmobInterstitialWrapper(@NonNull MediationParams admobParams) {
        super(admobParams);
        // The listener supplied in MediationParams is expected to be an
        // InterstitialAdLoadCallback; the cast throws a ClassCastException for any other type.
        delegateLoadCallback = (InterstitialAdLoadCallback) admobParams.getAdListener();
        initialize();
    }

    @NonNull
    public AdInfo2 createAdWrapper(InterstitialAd adObject, String adNetworkName, Object listener) {
        return new AdInfo2(AdSdk.ADMOB, adObject, AdFormat.INTERSTITIAL, adObject.getAdUnitId());
    }

    @Override
    @Nullable
    public Object getLoadCallback() {
        return loadCallback;
    }

    @Override
    public void prepareAd() {}

    @Override
    public void attachFullScreenCallback() {
        // Swaps in fullScreenListener only when an adapter listener exists; otherwise the app's
        // callback stays on the ad untouched and this wrapper sees no show events.
        if (adRef != null && adRef.get() != null && listener != null)
            adRef.get().setFullScreenContentCallback(fullScreenListener);
    }

    @Override
    public void onRelease() {
        // Hands the ad back to the app's callback only when a listener exists, the same condition
        // under which attachFullScreenCallback replaced it.
        if (adRef != null && adRef.get() != null && listener != null)
            adRef.get().setFullScreenContentCallback(fullScreenCallback);
        fullScreenCallback = null;
        super.onRelease();
        delegateLoadCallback = null;
    }
}

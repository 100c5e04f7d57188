/*
 * Drives a rewarded-video activity by forwarding its lifecycle to an ActivityPresenter. start
 * builds an intent carrying the ad config and a request id, then launches the activity. onCreate
 * reads the id back, looks up the matching callback in AdRouter and builds the presenter from
 * shared services; if that fails, it reports an error to the callback and finishes the activity.
 * Later lifecycle calls reach the presenter only once it exists, and the presenter calls back
 * through the PresenterListener methods to set orientation, set the content view and finish.
 */
package com.tappx.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tappx.sdk.android.RewardedVideoActivity;

public class RewardedVideoDelegate implements ActivityPresenter.PresenterListener {

    private final RewardedVideoActivity activity;

    private int requestId;

    private ActivityPresenter.PresenterCallback callback;

    private ActivityPresenter presenter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets start be called with a non-activity context. The request-id
     * extra key must match the one readRequestId reads.
     */
    private static Intent createIntent(Context packageContext, BigoAdapterConfig config, int requestId) {
        Intent intent = new Intent(packageContext, RewardedVideoActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("vpac_Q9F7xybF9sWMipUtQ8YCrbL8uV1Mda9U", config)
                .putExtra("vpac_eyFzz60JGoytbhh8ElUiyz2Yt6DBc3WN", requestId);
        return intent;
    }

    public static void start(Context packageContext, BigoAdapterConfig config, int requestId) {
        Intent intent = createIntent(packageContext, config, requestId);
        try {
            packageContext.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            final String activityName = RewardedVideoActivity.class.getName();
            final String activityShortName = RewardedVideoActivity.class.getSimpleName();
            Logger3.log(StringDecoder.decode("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA"), activityName, activityShortName);
        }
    }

    public static int readRequestId(Intent intent) {
        // Returns -1 when the intent carries no request id.
        return intent.getIntExtra("vpac_eyFzz60JGoytbhh8ElUiyz2Yt6DBc3WN", -1);
    }

    public RewardedVideoDelegate(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs before
        // the presenter can call onSetContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestId = readRequestId(activity.getIntent());
        // This may be null when no callback is registered for this id, hence the null check in the
        // failure path.
        callback = AdRouter.getCallback(requestId);

        try {
            // Creating presenter for current intent and savedInstanceState
            presenter = createPresenter(savedInstanceState);
        } catch (IllegalStateException ex) {
            // we should stop activity if we can not create a presenter
            if (callback != null) {
                callback.onError();
            }
            activity.finish();
            return;
        }

        // Reached only when presenter creation succeeded. On failure the method returns after
        // finishing the activity, so presenter stays null and the lifecycle methods below skip it.
        presenter.onCreate();
    }

    private ActivityPresenter createPresenter(Bundle savedInstanceState) {
        SettingsStore settingsStore = AppComponent.getInstance(activity).getSettingsStore();
        AdTracker adTracker = ServiceLocator.getInstance(activity).getAdTracker();
        ViewTracker viewTracker = ServiceLocator.getInstance(activity).getViewTracker();
        NetworkMonitor networkMonitor = ServiceLocator.getInstance(activity).getNetworkMonitor();
        EventReporter eventReporter = AppComponent.getInstance(activity).getEventReporter();
        return new ActivityPresenterImpl(activity, activity.getIntent().getExtras(), savedInstanceState, callback, settingsStore, this, adTracker, viewTracker, networkMonitor, new ViewabilityChecker(), eventReporter);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (presenter != null) {
            presenter.onConfigurationChanged(newConfig);
        }
    }

    public boolean onBackPressed() {
        // The back press is consumed only when the presenter exists, allows back, and itself
        // handles the press; in every other case this returns false.
        boolean backPressHandled = presenter != null && presenter.isBackEnabled();

        return backPressHandled && presenter.onBackPressed();
    }

    public void onPause() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    public void onStop() {
        if (presenter != null) {
            presenter.onStop();
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        // Audio focus is released even when no presenter was created.
        releaseAudioFocus();
    }

    private void releaseAudioFocus() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    @Override
    public void setOrientation(int orientation) {
        activity.setRequestedOrientation(orientation);
    }

    @Override
    public void onSetContentView(View contentView) {
        activity.setContentView(contentView);
    }

    @Override
    public void onFinish() {
        activity.finish();
    }

    /**
     * Presenter state is saved only if the presenter was created, matching the other lifecycle
     * forwards.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }
}

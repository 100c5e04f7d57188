/*
 * Renders one ad config. start copies the config's display settings into an AdData, creates a new
 * AdRenderer and loads the markup, while rendererListener relays the renderer's events to the
 * listener passed in. pause and destroy act on the current renderer. destroy clears it, so later
 * calls do nothing until start runs again.
 */
package com.tappx.ads;

import android.content.Context;

public class AdController2 {
    private final Context context;
    /**
     * Reads displayListener and loader only when an event fires, so start must set them before the
     * renderer reports. onReady passes the loader to onLoaded, and any renderer error becomes
     * INTERNAL_ERROR.
     */
    private AdEventSource.AdEventCallback rendererListener = new AdEventSource.AdEventCallback() {
        @Override
        public void onShown() {
            displayListener.onShown();
        }

        @Override
        public void onClosed() {
            displayListener.onClosed();
        }

        @Override
        public void onClicked() {
            displayListener.onClicked();
        }

        @Override
        public void onError() {
            displayListener.onError(AdError2.INTERNAL_ERROR);
        }

        @Override
        public void onReady() {
            displayListener.onLoaded(loader);
        }
    };
    private AdLoader3.AdLoaderListener displayListener;
    private AdLoader3 loader;
    private AdRenderer renderer;
    private AdConfig2 adConfig;

    public AdController2(Context context) {
        this.context = context;
    }

    public void start(final AdConfig2 adConfig, final AdLoader3.AdLoaderListener displayListener, final AdLoader3 loader) {
        this.adConfig = adConfig;
        this.displayListener = displayListener;
        this.loader = loader;
        renderer = new AdRenderer();
        renderer.setListener(rendererListener);

        AnimationType animationType = AdSettingsFactory.getAnimationType(adConfig.getAnimation());

        AdData data = new AdData()
                .setMraid(adConfig.isMraid())
                .setSkippable(adConfig.isSkippable())
                .setSkipDelay(adConfig.getSkipDelay())
                .setCountdownVisible(adConfig.isCountdownVisible())
                .setCountdownDuration(adConfig.getCountdownDuration())
                .setCloseDelay(adConfig.getCloseDelay())
                .setOrientation(toOrientation(adConfig.getOrientation()))
                .setBackgroundColor(adConfig.getBackgroundColor())
                .setAnimationType(animationType);

        renderer.load(context, adConfig.getMarkup(), data);
    }

    public void pause() {
        // Copied to a local so the null check and the call use the same renderer.
        AdRenderer current = renderer;
        if (current != null) {
            current.pause();
        }
    }

    private Orientation toOrientation(int screeOrientation) {
        // Example: 1 gives PORTRAIT and 2 gives LANDSCAPE, while any other value, such as 0 or 3,
        // falls back to ANY.
        switch (screeOrientation) {
            case 1:
                return Orientation.PORTRAIT;
            case 2:
                return Orientation.LANDSCAPE;
            default:
                return Orientation.ANY;
        }
    }


    public void destroy() {
        AdRenderer current = renderer;
        if (current != null) {
            current.destroy();
        }
        renderer = null;
    }
}

/*
 * Adapts video cache downloads to the AdTask flow. Factory creates a task for AdConfig2 elements;
 * startLoad passes the tracking data on and starts a VideoCacheDownloader; and release cancels
 * that downloader.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * Task for video cache.
 */
public final class VideoCacheTask extends AdTask {

    public static final class Factory implements AdTask.AdTaskFactory {

        private final EventReporter config;

        public Factory(EventReporter eventreporter2) {
            config = eventreporter2;
        }

        @Override
        public AdTask create() {
            return new VideoCacheTask(config);
        }

        @Override
        public boolean supports(AdElement element) {
            return element instanceof AdConfig2;
        }
    }
    private VideoCacheDownloader loader;

    /**
     * A positive timeout from the config is used as is, so 5000 returns 5000; zero or a negative
     * value falls back to the superclass computation.
     */
    public long computeTimeout(AdConfig2 config) {
        int n = config.getTimeout();
        if (n > 0) {
            return n;
        }
        return super.computeTimeout(config);
    }

    public void loadAd(Context context, com.tappx.ads.AdTask.AdTaskListener listener, AdConfig2 config) {
        getTracker().setTrackingData(config.getTrackingData());
        loader = new VideoCacheDownloader(context);
        loader.load(config, listener);
    }

    public VideoCacheTask(EventReporter eventreporter2) {
        super(eventreporter2);
    }

    /**
     * Casts to AdConfig2, so it expects the element type that Factory.supports accepts.
     */
    @Override
    public void startLoad(Context context, AdTaskListener adtasklistener, AdElement t) {
        loadAd(context, adtasklistener, (AdConfig2)t);
    }

    /**
     * Clearing loader after cancel makes any repeated call do nothing.
     */
    @Override
    public void release() {
        if(loader != null) {
            loader.cancel();
        }
        loader = null;
    }

	@Override
	public long computeTimeout(AdElement element) {
		return computeTimeout((AdConfig2)element);
	}

}

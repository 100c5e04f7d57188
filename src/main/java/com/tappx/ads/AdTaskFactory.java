/*
 * Builds AdLoader2 tasks for ad load requests. Every task gets the same loader, session store,
 * reporter and Handler that were captured when this factory was built.
 */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

public class AdTaskFactory {

    private final BackgroundAdLoader requestFactory;

    private final Handler mainHandler;

    private final SessionStore eventTracker;

    private final EventReporter reporter;

    public AdTaskFactory(BackgroundAdLoader requestFactory, Handler handler,
                         SessionStore eventTracker, EventReporter reporter) {
        this.requestFactory = requestFactory;
        this.mainHandler = handler;
        this.eventTracker = eventTracker;
        this.reporter = reporter;
    }

    /**
     * This constructor binds the Handler to the main Looper, so anything posted through it runs on
     * the main thread.
     */
    public AdTaskFactory(BackgroundAdLoader requestFactory, SessionStore eventTracker,
                         EventReporter reporter) {
        this(requestFactory, new Handler(Looper.getMainLooper()), eventTracker, reporter);
    }

    /**
     * Each call returns a new task, and only the request differs between tasks.
     */
    public AdLoader2 createTask(AdLoadRequest adLoadRequest) {
        return new AdLoader2(adLoadRequest, requestFactory, eventTracker, reporter,
                mainHandler);
    }
}

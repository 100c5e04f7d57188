/*
 * Runs onTick on the given Handler's thread and posts itself again after each tick with the latest
 * delay, until cancel clears the running flag.
 */
package com.tappx.ads;

import android.os.Handler;

/**
 * <p>
 * Runs a specific task repeatedly at a given interval, until it is cancelled.
 * </p>
 */
public abstract class RepeatingTask implements Runnable {

    protected final Handler handler;

    private volatile boolean running;
    private volatile long delayMillis;

    public RepeatingTask(Handler handler) {
        this.handler = handler;
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(this);
    }

    /**
     * Updates the delay even while running, taking effect at the next repost; only the first call
     * posts, and the first tick runs without delay.
     */
    public void schedule(long delayMillis) {
        this.delayMillis = delayMillis;
        if (running) {
            return;
        }
        running = true;
        handler.post(this);
    }

    public abstract void onTick();

    @Override
    public final void run() {
        // Stops a run that was already queued when cancel cleared the flag.
        if (!running) {
            return;
        }
        onTick();
        handler.postDelayed(this, delayMillis);
    }
}

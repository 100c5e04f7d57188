/*
 * Turns touch events into clicks. Only ACTION_UP fires onClick and other actions are ignored; with
 * no listener set, the click is logged and dropped.
 */
package com.tappx.ads;

import android.view.MotionEvent;

public class ClickDetector {

    public ClickListener listener;

    public void handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ClickListener current = listener;
            if (current != null) {
                current.onClick();
            } else {
                Logger2.log("No listener, click ignored");
            }
        }
    }

    public interface ClickListener {
        void onClick();
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }
}

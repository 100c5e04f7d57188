/*
 * A TextView whose look, placement and visibility are managed by an OverlayController created in
 * its constructor. Each public method forwards to that controller.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

public class OverlayTextView extends TextView {

    private final OverlayController controller;

    public OverlayTextView(Context context, int referenceViewId, boolean hideOnSocialAction,
                           boolean visibleEnabled) {
        super(context);
        controller = new OverlayController(context, this, referenceViewId, hideOnSocialAction,
                visibleEnabled);
    }

    public void show() {
        controller.show();
    }

    public void reveal() {
        controller.reveal();
    }

    /**
     * Forwards the change so the controller can reapply portrait or landscape params for the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controller.onConfigurationChanged(newConfig);
    }

    /**
     * Only stores the flag. The visibility changes on the next show, reveal or configuration
     * change.
     */
    public void setHasSocialActions(boolean has) {
        controller.setSocialActions(has);
    }
}

/*
 * Broadcast receiver whose handleIntent ignores every intent it receives.
 */
package com.garlano.mytunerlib.broadcastreceiver;

import receivers.BaseReceiver;

import android.content.Intent;

public final class ForwardReceiver extends BaseReceiver {
    @Override
    public final void handleIntent(Intent intent) {}
}

/*
 * Broadcast receiver that, for each intent, only calls AppState.isStarted and discards the result.
 */
package com.garlano.mytunerlib.broadcastreceiver;

import receivers.BaseReceiver;

import android.content.Intent;

import startup.AppState;

public final class TunerReceiver extends BaseReceiver {
    @Override
    public final void handleIntent(Intent intent) {
        AppState.isStarted();
    }
}

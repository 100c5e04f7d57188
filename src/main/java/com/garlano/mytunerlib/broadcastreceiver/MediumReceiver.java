/*
 * BaseReceiver subclass that accepts intents and does nothing with them.
 */
package com.garlano.mytunerlib.broadcastreceiver;

import receivers.BaseReceiver;

import android.content.Intent;

public final class MediumReceiver extends BaseReceiver {
    @Override
    public final void handleIntent(Intent intent) {}
}

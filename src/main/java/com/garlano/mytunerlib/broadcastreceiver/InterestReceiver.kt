package com.garlano.mytunerlib.broadcastreceiver

import receiver.IntentReceiver

import android.content.Intent

import kotlinx.coroutines.launch

import scope.AppScope

import startup.AppState

class InterestReceiver : IntentReceiver() {
    override fun handleIntent(intent: Intent) {
        // Acts only on "auto_start" and only before the app has started. The work runs in
        // AppScope, so handleIntent returns at once.
        if(intent.action == "auto_start" && !AppState.isStarted()) {
            AppScope.get().launch {
                InterestReceiverInitializer.autoStart(this@InterestReceiver, intent)
            }
        }
    }
}

/*
 * Handles an "auto_start" broadcast only while the app is not yet started, running
 * InterestReceiverInitializer.autoStart in a coroutine on the application scope instead of
 * directly inside handleIntent.
 */
package com.garlano.mytunerlib.broadcastreceiver

import receivers.BaseReceiver

import android.content.Intent

import kotlinx.coroutines.launch

import scopes.AppScopes

import startup.AppState

class InterestReceiver : BaseReceiver() {
    override fun handleIntent(intent: Intent) {
        if(intent.action == "auto_start" && !AppState.isStarted()) {
            AppScopes.applicationScope().launch {
                InterestReceiverInitializer.autoStart(this@InterestReceiver, intent)
            }
        }
    }
}

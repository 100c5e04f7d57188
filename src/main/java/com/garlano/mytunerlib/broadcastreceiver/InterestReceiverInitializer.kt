package com.garlano.mytunerlib.broadcastreceiver

import android.content.BroadcastReceiver
import android.content.Intent
import android.util.Log
import appcontext.ContextHolder
import kotlinx.coroutines.coroutineScope
import startup.StartupTask

/** Starts the app runtime when a receiver is asked to ("auto_start") before it has started. */
object InterestReceiverInitializer {

    suspend fun autoStart(receiver: BroadcastReceiver, intent: Intent) {
        // The runtime is started with the application context the process start stored; without it there is
        // nothing to start with.
        val context = ContextHolder.context
        if (context == null) {
            Log.w(receiver.javaClass.simpleName, "No application context: ${intent.action} ignored")
            return
        }
        coroutineScope { StartupTask(context, true, null).invoke(this) }
    }
}

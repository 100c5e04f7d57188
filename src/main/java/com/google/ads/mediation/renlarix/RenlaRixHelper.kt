/*
 * Tracks SDK initialization per app key, so that loads arriving together share a single
 * RenlaRix.init call. A key's state defaults to IDLE. initSdk answers at once when the key is
 * INITIALIZED; otherwise it queues the listener and starts init only from IDLE or FAILED, so calls
 * made during INITIALIZING just wait. The SDK's callbacks record the outcome and then drain that
 * key's queue. initSdkWithMultipleAppKeys runs initSdk over a set of keys one after another.
 */
package com.google.ads.mediation.renlarix

import android.content.Context
import com.renlarix.sdk.RenlaRix
import com.renlarix.sdk.RenlaRixSettings
import com.renlarix.sdk.SdkInitListener

class RenlaRixHelper {
    companion object {
        const val PARAM_NAME_PLACEMENT_ID = "placementId"
        const val PARAM_NAME_APP_KEY = "appKey"
        const val PARAM_NAME_INITIALLY_MUTED = "initiallyMuted"

        /**
         * Entries are never removed, so once a key has been seen it keeps its last state.
         */
        private val sdkStates = LinkedHashMap<String, RenlaRixInitState>()
        private fun getInitState(appKey: String): RenlaRixInitState {
            return sdkStates[appKey] ?: RenlaRixInitState.IDLE
        }

        private fun setInitState(appKey: String, state: RenlaRixInitState): RenlaRixInitState {
            sdkStates[appKey] = state
            return state
        }

        /**
         * Each key's whole list is removed before it is drained, so a queued listener is called at
         * most once.
         */
        private val awaitingInitListeners = LinkedHashMap<String, MutableList<(success: Boolean) -> Unit>>()

        @JvmStatic
        fun initSdk(context: Context, appKey: String, listener: (success: Boolean) -> Unit) {
            val state = getInitState(appKey)
            if (state == RenlaRixInitState.INITIALIZED) {
                listener(true)
                return
            }

            if (awaitingInitListeners[appKey] == null) {
                awaitingInitListeners[appKey] = ArrayList()
            }

            awaitingInitListeners[appKey]?.add(listener)

            // A FAILED key is retried by the next request, while a request made during
            // INITIALIZING relies on the listener queued above being served by the init already
            // running.
            if (state == RenlaRixInitState.IDLE || state == RenlaRixInitState.FAILED) {
                setInitState(appKey, RenlaRixInitState.INITIALIZING)
                RenlaRixSettings.setSdkAdapter("admob_custom", "1.9.0.0")
                RenlaRix.init(context, appKey, object : SdkInitListener {
                    override fun onInitError() {
                        // The state is set before listeners run, so a listener that calls initSdk
                        // again sees the final outcome; after success it gets an immediate true
                        // instead of joining a list already taken.
                        setInitState(appKey, RenlaRixInitState.FAILED)
                        synchronized(RenlaRixHelper.Companion) {
                            val list = awaitingInitListeners.remove(appKey)
                            list?.forEach { it.invoke(false) }
                        }
                    }

                    override fun onInitSuccess() {
                        setInitState(appKey, RenlaRixInitState.INITIALIZED)
                        synchronized(RenlaRixHelper.Companion) {
                            val list = awaitingInitListeners.remove(appKey)
                            list?.forEach { it.invoke(true) }
                        }
                    }
                })
            }
        }

        /**
         * An empty set reports false at once.
         */
        fun initSdkWithMultipleAppKeys(context: Context, set: Set<String>, listener: (success: Boolean) -> Unit) {
            if (set.isEmpty()) {
                listener(false)
                return
            }

            val iterator = set.iterator()
            var count = 0
            var anySuccess = false
            // Taking the first key eagerly is safe only because the empty case has already
            // returned.
            var key = iterator.next()

            // Initializes the app keys one after another; reports true if any of them succeeded
            fun appKeyCompleteAction(success: Boolean) {
                count++
                if (success) {
                    anySuccess = true
                }

                // For {A, B, C} where A fails, B succeeds and C fails, count reaches 3 and the
                // listener gets true. A key that is already initialized completes synchronously,
                // so the chain recurses on the same stack.
                if (count >= set.size || !iterator.hasNext()) {
                    listener(anySuccess)
                    return
                }

                key = iterator.next()
                // The local function passes itself as the listener, so each completion starts the
                // next key.
                initSdk(context, key, ::appKeyCompleteAction)
            }

            initSdk(context, key, ::appKeyCompleteAction)
        }
    }
}

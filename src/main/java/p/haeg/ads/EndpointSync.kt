/*
 * Sends stored endpoint reports from a shared cache, either all pending ones in batches or one by
 * id, on coroutines launched in the StoreInsertReturningAdapter scope. The cache is fetched lazily
 * on first use and then shared by both paths.
 */
package p.haeg.ads

import com.mibefen.sdk.network.endpoints.AbnormalAdEndpoint
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object EndpointSync {

    private val cacheLazy: TuneDeleteAdapter by lazy {
        TuneDeleteAdapter.getInstance()
    }

    val cache: TuneDeleteAdapter
        get() = cacheLazy

    /**
     * Loops while the coroutine is active. Each pass fetches a batch plus a flag, stops on an
     * empty batch, and otherwise uses the flag to decide whether to continue. The send callback
     * marks the batch sent on success, forces another pass on failure, or cancels the coroutine.
     */
    fun sendPending(dispatcher: CoroutineContext) {
        StoreInsertReturningAdapter.scope().launch(dispatcher) {
            var keepSending = true
            while (isActive && keepSending) {
                val pendingData = cache.fetchPending()
                val endpoints = pendingData.second
                if (endpoints.isEmpty()) {
                    break
                }
                keepSending = pendingData.first
                EndpointSender.send(AbnormalAdEndpoint(endpoints)) { result, _, _ ->
                    when (result) {
                        SendResult.SUCCESS -> {
                            cache.sendBatch(pendingData.second)
                        }
                        SendResult.FAILURE -> {
                            keepSending = true
                        }
                        SendResult.FAILURE_AND_STOP -> {
                            cancel()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    fun sendEndpoint(id: Long, dispatcher: CoroutineContext = Dispatchers.IO) {
        StoreInsertReturningAdapter.scope().launch(dispatcher) {
            cache.sendSingle(id)
        }
    }
}

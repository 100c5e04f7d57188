/*
 * Runs fetches through FetchBlock under a time limit and turns a timeout into a Failure wrapping
 * TimeoutException. It creates the network client at construction and the HTTP client on first
 * use.
 */
package app.alarms

import android.content.Context
import app.api.NetworkClient
import config.ConfigPair
import app.http.CustomData
import app.remote.RequestExecutor
import app.network.Failure
import app.network.ResponseResult
import app.store.ConfigStore
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.TimeoutException

// Runs a request bounded by a timeout derived from the HTTP configuration.
class TimedRequestHandler(
    context: Context,
    private val appConfig: ConfigStore,
    private val httpConfig: CustomData,
    configPair: ConfigPair
) : RequestExecutor {
    private val httpClient by lazy(HttpClientInitializer(this))
    private val networkClient: NetworkClient

    init {
        networkClient = NetworkClient(context, httpConfig, configPair)
    }

    override suspend fun fetchWithTimeout(useCache: Boolean): ResponseResult {
        // Example: a timeoutFactor of 1000 gives 4123 ms, and toLong drops any fraction.
        val timeoutMs = (httpConfig.timeoutFactor * 4.123).toLong()
        return withTimeoutOrNull(timeoutMs, FetchBlock(this, useCache)) ?: Failure(TimeoutException())
    }
}

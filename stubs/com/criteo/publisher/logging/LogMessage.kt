// Stand-in for the Criteo SDK's LogMessage (the Criteo SDK is not served by Maven).
package com.criteo.publisher.logging

import android.util.Log

data class LogMessage(
    val level: Int = Log.INFO,
    val message: String?,
    val throwable: Throwable? = null,
    val logId: String? = null
)

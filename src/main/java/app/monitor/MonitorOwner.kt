package app.monitor

import android.content.Context

/**
 * Whatever owns a monitor and gives it the context to look system services up with.
 */
interface MonitorOwner {
    val context: Context
}

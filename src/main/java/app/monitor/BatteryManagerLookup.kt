/*
 * Gets the battery service through the owner's application context, and yields null when the
 * lookup throws or returns another type.
 */
package app.monitor

import android.os.BatteryManager

internal class BatteryManagerLookup(
    private val owner: MonitorOwner
) : () -> BatteryManager? {
    override fun invoke(): BatteryManager? {
        return runCatching {
            val appContext = owner.context.applicationContext
            appContext.getSystemService("batterymanager") as? BatteryManager
        }.getOrNull()
    }
}

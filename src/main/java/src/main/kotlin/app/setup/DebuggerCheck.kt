/*
 * Reports whether a debugger is attached right now, via Debug.isDebuggerConnected.
 */
package app.setup

import android.os.Debug

object DebuggerCheck : () -> Boolean {
    override fun invoke(): Boolean {
        return Debug.isDebuggerConnected()
    }
}

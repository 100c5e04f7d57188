package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The app's broadcast receivers: each handles the intent it receives in [handleIntent]. */
abstract class BaseReceiver : BroadcastReceiver() {

    abstract fun handleIntent(intent: Intent)

    override fun onReceive(context: Context, intent: Intent) {
        handleIntent(intent)
    }
}

package launchtracking

import android.app.Activity
import preferences.AppPreferences

/** Records each creation of the main screen as a launch; the first one fixes the first launch time. */
object LaunchTracker {
    fun onActivityCreated(activity: Activity) {
        AppPreferences(activity.applicationContext).recordLaunch(System.currentTimeMillis())
    }
}

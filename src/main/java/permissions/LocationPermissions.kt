package permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** The location permission the main screen asks for, and what became of the request. */
object LocationPermissions {
    private val PERMISSIONS = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    private const val PREFS = "location_permissions"
    private const val KEY_ASKED = "asked"

    fun request(activity: Activity, requestCode: Int) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ASKED, true).apply()
        ActivityCompat.requestPermissions(activity, PERMISSIONS, requestCode)
    }

    fun isGranted(context: Context): Boolean = PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    /** Denied after being asked, with the system no longer showing its rationale: the dialog won't come again. */
    fun isPermanentlyDenied(activity: Activity): Boolean =
        !isGranted(activity) &&
            activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ASKED, false) &&
            PERMISSIONS.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** Keeps the answer: a grant clears the asked mark so a later revocation is asked about afresh. */
    fun onRequestPermissionsResult(activity: Activity, permissions: Array<out String>, grantResults: IntArray) {
        val granted = permissions.indices.any { grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED }
        if (granted) activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ASKED).apply()
    }
}

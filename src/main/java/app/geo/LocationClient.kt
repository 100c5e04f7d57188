/*
 * Declares the location operations the rest of the package calls, plus a factory that picks the
 * implementation. createClient asks useFused, which by default checks Play Services availability.
 * It returns a wrapper around the fused client, a reflective client when the fused classes fail to
 * link, or IncompatibleFusedLocationClient when fused use is declined.
 */
package app.geo

import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task

internal interface LocationClient {

    fun requestIntentUpdates(request: LocationRequest, pendingIntent: PendingIntent): Task<Void>

    fun requestCallbackUpdates(
        request: LocationRequest,
        locationCallback: LocationCallback,
        looper: Looper): Task<Void>

    fun getCurrentLocation(priority: Int, cancellationToken: CancellationToken): Task<Location>

    fun getLastLocation(): Task<Location>

    fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void>

    fun removeLocationUpdates(locationCallback: LocationCallback): Task<Void>

    companion object Factory {

        // useFused is a parameter so callers can force either branch without a real availability
        // check.
        internal fun createClient(
            context: Context,
            useFused: () -> Boolean = { isPlayServicesAvailable(context) }
        ): LocationClient {

            return if (useFused()) {
                try {
                    val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
                    // Calling flushLocations inside the try means an IncompatibleClassChangeError
                    // from it, or from getting the client, selects the reflective fallback.
                    client.flushLocations()
                    FusedLocationWrapper(client)
                } catch (e: IncompatibleClassChangeError) {
                    // Fused client is unusable at runtime, fall back
                    FusedLocationReflectiveClient(context)
                }
            } else {
                IncompatibleFusedLocationClient()
            }
        }

        internal fun isPlayServicesAvailable(context: Context): Boolean {
            val googleApiAvailability = GoogleApiAvailability.getInstance()

            val isAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context)
            // Any other result code, such as missing, disabled or needing an update, counts as
            // unavailable.
            return isAvailable == ConnectionResult.SUCCESS
        }
    }
}

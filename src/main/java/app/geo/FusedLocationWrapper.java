/*
 * Adapts LocationClient calls onto a FusedLocationProviderClient. Both request methods first
 * convert the app's LocationRequestParams into a LocationRequest through buildLocationRequest,
 * then forward it with the PendingIntent or the callback and Looper. Each method returns the
 * client's Task unchanged. Removal, current-location and last-location calls pass straight through
 * with no conversion, so any change to request mapping belongs only in buildLocationRequest.
 */
package app.geo;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

import de.geo.truth.MediationListener;

public class FusedLocationWrapper implements LocationClient {

    public final FusedLocationProviderClient client;

    public FusedLocationWrapper(FusedLocationProviderClient client) {
        this.client = client;
    }

    @Override
    public Task requestIntentUpdates(LocationRequestParams request, PendingIntent intent) {
        return client.requestLocationUpdates(
                buildLocationRequest(request),
                intent
        );
    }

    @Override
    public Task requestCallbackUpdates(LocationRequestParams request, LocationCallback callback, Looper looper) {
        return client.requestLocationUpdates(
                buildLocationRequest(request),
                callback,
                looper
        );
    }

    @Override
    public Task removeLocationUpdates(PendingIntent intent) {
        return client.removeLocationUpdates(intent);
    }

    @Override
    public Task removeLocationUpdates(LocationCallback callback) {
        return client.removeLocationUpdates(callback);
    }

    /**
     * Interval, minimum update interval, minimum distance, priority and maximum delay are copied
     * on every call. Duration and max updates are set only when present, so a null leaves the
     * builder's own default in place.
     */
    public LocationRequest buildLocationRequest(LocationRequestParams request) {
        try {
            // The interval goes to the Builder constructor and again to setIntervalMillis, so both
            // carry the same value.
            LocationRequest.Builder builder = new LocationRequest.Builder(request.getIntervalMillis())
                    .setIntervalMillis(request.getIntervalMillis())
                    .setMinUpdateIntervalMillis(request.getMinUpdateIntervalMillis())
                    .setMinUpdateDistanceMeters(request.getMinUpdateDistanceMeters())
                    .setPriority(request.getPriority())
                    .setMaxUpdateDelayMillis(request.getMaxUpdateDelayMillis());

            // duration & maxUpdates sind optional
            Number duration = request.getDurationMillis();
            if (duration != null) {
                // A Number holding a fraction is truncated by longValue, so 1500.9 becomes 1500
                // ms; intValue below truncates the same way.
                builder.setDurationMillis(duration.longValue());
            }

            Number maxUpdates = request.getMaxUpdates();
            if (maxUpdates != null) {
                builder.setMaxUpdates(maxUpdates.intValue());
            }

            return builder.build();
        } catch (Exception e) {
            // Only a missing class is wrapped, everything else is rethrown unchanged
            if (e instanceof ClassNotFoundException) {
                throw new MediationListener((ClassNotFoundException) e);
            }
            throw e;
        }
    }

    @Override
    public Task getCurrentLocation(int i, CancellationToken cancellationTokenSource) {
        return client.getCurrentLocation(i, cancellationTokenSource);
    }

    @Override
    public Task getLastLocation() {
        return client.getLastLocation();
    }
}

/*
 * Implements LocationManagerApi by forwarding to a LocationManager that may be null. Each method
 * checks for null first. Queries then return an empty list, false or null. Update registrations
 * and removals do nothing. A one-shot request cancels its signal. Only PendingIntent updates pass
 * their interval through clampUpdateInterval.
 */
package app.geo;

import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Looper;


import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class LocationManagerWrapper implements LocationManagerApi {
    public final LocationManager locationManager;

    public LocationManagerWrapper(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public List getAllProviders() {
        var manager = locationManager;

        List providers;
        if (manager != null) {
            providers = manager.getAllProviders();
        } else {
            providers = null;
        }

        List result;
        if (providers == null) {
            // An empty list replaces null, so callers can iterate without a check.
            result = kotlin.collections.CollectionsKt.emptyList();
        } else {
            result = providers;
        }
        return result;
    }

    @Override
    public boolean isProviderEnabled(String providerName) {
        var enabled = locationManager != null && locationManager.isProviderEnabled(providerName);
        return enabled;
    }

    @Override
    public Location getLastKnownLocation(String name) {
        var manager = locationManager;
        var location = manager != null ? manager.getLastKnownLocation(name) : null;
        return location;
    }

    @Override
    public void removeUpdates(PendingIntent pendingIntent) {
        var manager = this.locationManager;
        if (manager != null) {
            manager.removeUpdates(pendingIntent);
        }
    }

    // Raises the interval to at least one hour where short intervals are not allowed
    public final long clampUpdateInterval(long intervalMs) {
        // Example: when the SDK check fails, 60000 ms becomes 3600000 ms, while 7200000 ms stays
        // unchanged either way.
        if (!SdkVersions.allowsShortPendingIntervals()) {
            intervalMs = kotlin.ranges.RangesKt.coerceAtLeast(intervalMs, 3600000L);
        }

        return intervalMs;
    }

    @Override
    public void removeLocationUpdates(LocationListener listener) {
        var manager = locationManager;
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    @Override
    public void getCurrentLocation(String provider, CancellationSignal signal, Executor executor, Consumer listener) {
        var manager = locationManager;
        if (manager == null) {
            // Cancelling is the caller's only sign that no fix will arrive when there is no
            // manager; the signal must therefore be non-null.
            signal.cancel();
        } else {
            manager.getCurrentLocation(provider, signal, executor, listener);
        }
    }

    @Override
    public void requestPendingUpdates(String provider, long minTime, float minDistance, PendingIntent pendingIntent) {
        var manager = locationManager;
        if (manager != null) {
            // Only this PendingIntent path is clamped; listener-based requestUpdates below passes
            // minTime through unchanged.
            manager.requestLocationUpdates(provider, clampUpdateInterval(minTime), minDistance, pendingIntent);
        }
    }

    @Override
    public void requestUpdates(String provider, long minTime, float minDistance, LocationListener listener, Looper looper) {
        var manager = locationManager;
        if (manager != null) {
            // Without a manager the request is silently dropped, so the listener never fires.
            manager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
        }
    }
}

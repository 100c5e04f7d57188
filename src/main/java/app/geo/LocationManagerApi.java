/*
 * Abstraction over the platform location service, covering provider queries, last-known and
 * one-shot fixes, and updates delivered either to a listener on a Looper or to a PendingIntent. It
 * lets callers depend on an interface rather than on LocationManager directly.
 */
package app.geo;

import android.app.PendingIntent;
import android.location.Location;
import android.location.LocationListener;
import android.os.CancellationSignal;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public interface LocationManagerApi {
    List getAllProviders();

    Location getLastKnownLocation(String provider);

    boolean isProviderEnabled(String provider);

    void removeLocationUpdates(LocationListener listener);

    void removeUpdates(PendingIntent pendingIntent);

    void getCurrentLocation(String provider, CancellationSignal cancellationSignal, Executor executor, Consumer listener);

    void requestPendingUpdates(String provider, long interval, float distance, PendingIntent pendingIntent);

    void requestUpdates(String provider, long interval, float distance, LocationListener listener, Looper looper);
}

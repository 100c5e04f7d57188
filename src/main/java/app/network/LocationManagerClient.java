/*
 * Adapts an Android LocationManager to LocationSource by forwarding current-location requests and
 * PendingIntent update registration and removal. The manager may be null. In that case the update
 * methods do nothing, and a current-location request cancels the given CancellationSignal instead
 * of calling the consumer.
 */
package app.network;

import android.app.PendingIntent;
import android.location.LocationManager;
import android.os.CancellationSignal;

import app.location.source.LocationSource;

import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

public final class LocationManagerClient implements LocationSource {
    
    public final LocationManager locationManager;
    
    public LocationManagerClient(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
    @Override
    public final void getCurrentLocation( String provider, CancellationSignal cancellationSignal, ExecutorService executor, Consumer consumer) {
        LocationManager locationManager = this.locationManager;
        // Without a manager the consumer is never invoked, so cancelling the signal is the only
        // way the caller learns the request ended.
        if( locationManager == null ) {
            cancellationSignal.cancel();
            return;
        }
        locationManager
        .getCurrentLocation(
            provider,
            cancellationSignal,
            executor,
            consumer
        );
    }
    @Override
    public final void requestUpdates(
        String provider,
        long minTime,
        float minDistance,
        PendingIntent pendingIntent
    ) { if (locationManager != null) locationManager.requestLocationUpdates(provider, minTime, minDistance, pendingIntent ); }
    @Override
    public final void removeUpdates(PendingIntent callbackIntent) { if (locationManager != null) locationManager.removeUpdates( callbackIntent ); }
}

/*
 * Abstraction over a location provider in which every operation returns a Task. Updates can be
 * delivered either to a PendingIntent or to a callback on a given Looper. It also offers one-shot
 * current and last location queries, flushing, and removal of either kind of update registration.
 * Only the two request methods declare LocationRequestException.
 */
package app.network;

import android.app.PendingIntent;
import android.os.Looper;

import app.location.request.LocationRequestSpec;
import app.location.source.LocationUpdateCallback;

import com.garlano.mytunerlib.errors.LocationRequestException;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public interface LocationClient {

    Task requestLocationUpdates(
        LocationRequestSpec locationRequest, PendingIntent callbackIntent
    ) throws LocationRequestException;

    Task requestLocationUpdatesWithCallback(
        LocationRequestSpec locationRequest,
        LocationUpdateCallback callback,
        Looper looper
    ) throws LocationRequestException;

    Task getCurrentLocation(int locationPriority, CancellationToken cancellationToken);

    Task getLastLocation();

    Task flushLocations();

    Task removeLocationUpdates(
        PendingIntent callbackIntent
    );

    Task removeLocationUpdatesCallback(LocationUpdateCallback codeCallback);
    
}

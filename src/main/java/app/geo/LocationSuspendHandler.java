/*
 * Suspend-style handler that takes a Location and a Kotlin Continuation and returns an Object.
 */
package app.geo;

import android.location.Location;

import kotlin.coroutines.Continuation;

public interface LocationSuspendHandler {
    Object handleLocation(Location location, Continuation continuation);
}

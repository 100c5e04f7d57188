package app.geo;

import android.location.Location;

import app.continuations.Continuation;

/**
 * Handles one location; the continuation lets the handler finish later.
 */
public interface LocationSuspendHandler {
    Object handleLocation(Location location, Continuation continuation);
}

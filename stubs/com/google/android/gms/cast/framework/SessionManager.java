// Stand-in for play-services-cast-framework's SessionManager (not served): no cast device is found here, so there is
// no current session.
package com.google.android.gms.cast.framework;

public final class SessionManager {
    private CastSession currentCastSession;

    public CastSession getCurrentCastSession() {
        return currentCastSession;
    }
}

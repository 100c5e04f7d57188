// Stand-in for play-services-cast-framework's CastSession (not served): a session with a cast device, its connection
// state and the device's volume (0..1).
package com.google.android.gms.cast.framework;

public final class CastSession {
    private boolean connected;
    private double volume;

    public boolean isConnected() {
        return connected;
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = Math.max(0.0, Math.min(1.0, volume));
    }
}

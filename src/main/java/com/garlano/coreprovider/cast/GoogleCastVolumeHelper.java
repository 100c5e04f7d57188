package com.garlano.coreprovider.cast;

import android.view.KeyEvent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.tordato.countryradios.CountryRadiosApplication;

/**
 * While a cast session is connected, the volume keys set the cast device's volume instead of the phone's.
 */
public final class GoogleCastVolumeHelper {
    private static final double VOLUME_STEP = 0.05;

    private GoogleCastVolumeHelper() {
    }

    /** True when the key was a volume key and went to the cast device (both its down and up events). */
    public static boolean processVolumeEvents(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return false;
        }
        CastSession session = CastContext.getSharedInstance(CountryRadiosApplication.getInstance())
                .getSessionManager().getCurrentCastSession();
        if (session == null || !session.isConnected()) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            double step = keyCode == KeyEvent.KEYCODE_VOLUME_UP ? VOLUME_STEP : -VOLUME_STEP;
            session.setVolume(session.getVolume() + step);
        }
        return true;
    }
}

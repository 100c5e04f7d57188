package com.tordato.countryradios.screens.preferences

import android.media.session.MediaController
import android.media.session.MediaSession
import android.support.v4.media.session.MediaSessionCompat
import com.garlano.ituner.media.service2.MediaService2
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Carries a controller's stop to the player service's session, as the system's media session service does on a
 * device (Robolectric's MediaController drops transport controls): it calls the framework session's callback stub.
 */
@Implements(MediaController.TransportControls::class)
class RoutedTransportControls {

    @Implementation
    fun stop() {
        val service = target ?: return
        val session = MediaService2::class.java.getDeclaredField("session").apply { isAccessible = true }
            .get(service) as MediaSessionCompat
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }
            .get(session.mediaSession as MediaSession)!!
        stub.javaClass.declaredMethods.first { it.name == "onStop" }.apply { isAccessible = true }
            .invoke(stub, service.packageName, 0, 0)
    }

    companion object {
        /** The service whose session receives the commands. */
        var target: MediaService2? = null
    }
}

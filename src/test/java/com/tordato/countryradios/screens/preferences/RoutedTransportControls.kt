package com.tordato.countryradios.screens.preferences

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.garlano.ituner.media.service2.MediaService2
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaController

/**
 * Carries a controller's play and stop to the player service's session, as the system's media session service does
 * on a device (Robolectric's MediaController drops transport controls): it calls the framework session's callback stub.
 */
@Implements(MediaController.TransportControls::class)
class RoutedTransportControls {

    @Implementation
    fun playFromMediaId(mediaId: String, extras: Bundle?) = call("onPlayFromMediaId", mediaId, extras)

    @Implementation
    fun stop() = call("onStop")

    private fun call(name: String, vararg args: Any?) {
        val service = target ?: return
        val session = sessionOf(service)
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }
            .get(session.mediaSession as MediaSession)!!
        stub.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }
            .invoke(stub, service.packageName, 0, 0, *args)
    }

    companion object {
        /** The service whose session receives the commands. */
        var target: MediaService2? = null

        fun sessionOf(service: MediaService2): MediaSessionCompat =
            MediaService2::class.java.getDeclaredField("session").apply { isAccessible = true }.get(service) as MediaSessionCompat

        /** The metadata the target's session last set, as the system hands it to controllers. */
        fun metadata(): MediaMetadataCompat? {
            val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }
                .get(sessionOf(target ?: return null))
            var type: Class<*>? = impl.javaClass
            while (type != null && type.declaredFields.none { it.name == "mMetadata" }) type = type.superclass
            return type!!.getDeclaredField("mMetadata").apply { isAccessible = true }.get(impl) as MediaMetadataCompat?
        }
    }
}

/** Hands controllers the metadata of RoutedTransportControls' target session, as the system does. */
@Implements(MediaController::class)
class RoutedMediaController : ShadowMediaController() {
    @Implementation
    override fun getMetadata(): MediaMetadata? = RoutedTransportControls.metadata()?.mediaMetadata as MediaMetadata?
}

package com.garlano.ituner.media.service2

import android.media.session.MediaSession
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

/**
 * Stands in for the system's media session service, which on a device carries a controller's
 * transport controls to the session (Robolectric's MediaController drops them): it calls the
 * framework session's callback stub, as the system does, so the command reaches the service
 * through MediaSessionCompat's own dispatch.
 */
class SessionRouter(service: MediaService2) {
    private val session = MediaService2::class.java.getDeclaredField("session").apply { isAccessible = true }
        .get(service) as MediaSessionCompat
    private val stub: Any = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }
        .get(session.mediaSession as MediaSession)!!

    /** The metadata the session last set, as the system hands it to controllers. */
    val metadata: MediaMetadataCompat?
        get() {
            val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(session)
            var type: Class<*>? = impl.javaClass
            while (type != null && type.declaredFields.none { it.name == "mMetadata" }) type = type.superclass
            return type!!.getDeclaredField("mMetadata").apply { isAccessible = true }.get(impl) as MediaMetadataCompat?
        }
    private val pkg = "com.tordato.countryradios"

    private fun call(name: String, vararg args: Any?) {
        val method = stub.javaClass.declaredMethods.first { it.name == name }
        method.isAccessible = true
        method.invoke(stub, pkg, 0, 0, *args)
    }

    fun playFromMediaId(mediaId: String, extras: Bundle?) = call("onPlayFromMediaId", mediaId, extras)
    fun play() = call("onPlay")
    fun pause() = call("onPause")
    fun stop() = call("onStop")
    fun sendCustomAction(action: String, extras: Bundle?) = call("onCustomAction", action, extras)
}

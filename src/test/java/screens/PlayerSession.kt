package screens

import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.SessionTransport
import android.support.v4.media.session.PlaybackStateCompat
import androidx.fragment.app.Fragment
import androidx.media.MediaBrowserServiceCompat
import com.garlano.ituner.media.service2.MediaService2
import media.browser.BrowserConnection
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The player as the screens see it through their media-browser connection: a session that records what it is asked
 * to play and reports what plays. It answers the binding of MediaService2's component.
 */
class PlayerSession : MediaBrowserServiceCompat() {
    lateinit var session: MediaSessionCompat
    val played = mutableListOf<Pair<String, Bundle?>>()
    private val callback = object : MediaSessionCompat.Callback() {
        override fun onPlayFromMediaId(mediaId: String, extras: Bundle?) {
            played += mediaId to extras
        }
    }

    override fun onCreate() {
        super.onCreate()
        session = MediaSessionCompat(this, "screens-test")
        session.setCallback(callback)
        session.isActive = true
        sessionToken = session.sessionToken
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot("root", null)

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) = result.sendResult(mutableListOf())

    /**
     * Tells a screen that [mediaId] plays. The state reaches its controller through the session; the metadata is
     * handed to the controller of the screen's connection (Robolectric's media controllers hold metadata themselves).
     */
    fun reportPlaying(mediaId: String, screen: Fragment) {
        val metadata = MediaMetadataCompat.Builder().putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId).build()
        session.setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build())
        session.setMetadata(metadata)
        val controller = shadowOf(connectionOf(screen).controller.mediaController as MediaController)
        controller.setMetadata(metadata.mediaMetadata as MediaMetadata)
        controller.executeOnMetadataChanged(metadata.mediaMetadata as MediaMetadata)
    }

    /** Lets a screen's controller reach this session's commands (Robolectric's framework controllers pass none on). */
    fun routeCommands(screen: Fragment) = routeCommands(connectionOf(screen))

    fun routeCommands(connection: BrowserConnection) {
        SessionTransport.route(this, connection.controller, session.sessionToken, callback)
    }

    private fun connectionOf(screen: Fragment): BrowserConnection {
        val field = screen.javaClass.declaredFields.first { it.type == BrowserConnection::class.java }.apply { isAccessible = true }
        return field.get(screen) as BrowserConnection
    }

    companion object {
        fun bind(): PlayerSession {
            val service = Robolectric.buildService(PlayerSession::class.java).create().get()
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, MediaService2::class.java), service.onBind(Intent(SERVICE_INTERFACE))
            )
            return service
        }
    }
}

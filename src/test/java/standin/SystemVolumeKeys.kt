package standin

import android.content.Context
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.view.KeyEvent
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaSessionManager

/**
 * The system's handling of the volume keys a window passes on, as it is while media plays: each key press moves the
 * music volume one step (Robolectric's session manager drops them).
 */
@Implements(MediaSessionManager::class)
class SystemVolumeKeys : ShadowMediaSessionManager() {
    @Implementation
    protected fun dispatchVolumeKeyEventAsSystemService(event: KeyEvent, streamType: Int) = adjust(event)

    @Implementation
    protected fun dispatchVolumeKeyEventToSessionAsSystemService(event: KeyEvent, token: MediaSession.Token) = adjust(event)

    private fun adjust(event: KeyEvent) {
        if (event.action != KeyEvent.ACTION_DOWN) return
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val step = if (event.keyCode == KeyEvent.KEYCODE_VOLUME_UP) 1 else -1
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + step, 0)
    }
}

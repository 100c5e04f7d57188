package audio.focus

import android.content.Context
import android.media.AudioManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AudioFocusManagerTest {

    private val events = mutableListOf<Any>()
    private val listener = object : FocusListener {
        override fun onFocusGained() { events += "gained" }
        override fun onFocusLost(loss: FocusLoss) { events += loss }
    }

    @Test
    fun focusIsRequestedAbandonedAndChangesReachTheListener() {
        val context: Context = RuntimeEnvironment.getApplication()
        val manager = AudioFocusManager(context)
        assertTrue(manager.requestFocus(listener))
        manager.abandonFocus()
        assertNotNull(shadowOf(context.getSystemService(AudioManager::class.java)).lastAbandonedAudioFocusRequest)
        for (change in listOf(AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)) {
            AudioFocusManager.onFocusChange(listener, change)
        }
        assertEquals(listOf("gained", FocusLoss.PERMANENT, FocusLoss.SHORT, FocusLoss.SHORT_CAN_DUCK), events)
    }
}

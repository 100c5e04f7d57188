/*
 * Requests and releases audio focus through AudioManagerCompat and turns focus changes into
 * FocusListener callbacks. requestFocus builds a gain request and stores it in focusRequest, and
 * abandonFocus hands that stored request back, so abandoning has an effect only after a request
 * has been made. onFocusChange maps the system's focus-change codes onto FocusLoss kinds.
 */
package audio.focus;

import android.content.Context;
import android.media.AudioManager;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;

import logging.Logger2;
import androidx.media.AudioManagerCompat;

public final class AudioFocusManager implements AudioFocusController {

    public final AudioManager audioManager;
    /**
     * Last request built by requestFocus; it is null before the first call and is not cleared by
     * abandonFocus, so a second abandon passes the same request again.
     */
    public AudioFocusRequestCompat focusRequest;

    public AudioFocusManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public boolean requestFocus(FocusListener listener) {
        Logger2.INSTANCE.log("requested focus");

        AudioAttributesCompat audioAttributes = new AudioAttributesCompat.Builder()
            .setLegacyStreamType(3)
            .build();

        AudioFocusRequestCompat request = new AudioFocusRequestCompat.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes)
            .setOnAudioFocusChangeListener(createFocusListener(listener))
            .setWillPauseWhenDucked(false)
            .build();

        // Stored before the system is asked, so even a refused request is the one abandonFocus
        // later releases.
        focusRequest = request;
        // True only when the result equals AUDIOFOCUS_GAIN; a failed or delayed request gives
        // false.
        return AudioManagerCompat.requestAudioFocus(audioManager, request) == AudioManager.AUDIOFOCUS_GAIN;
    }

    @Override
    public void abandonFocus() {
        Logger2.INSTANCE.log("abandoned focus");
        AudioFocusRequestCompat current = focusRequest;
        if (current != null) {
            AudioManagerCompat.abandonAudioFocusRequest(audioManager, current);
        }
    }

    public final AudioManager.OnAudioFocusChangeListener createFocusListener(FocusListener listener) {
        return focusChange -> onFocusChange(listener, focusChange);
    }

    public static final void onFocusChange(FocusListener listener, int focusChange) {
        // Codes other than the four handled here, such as transient gains, produce neither a log
        // line nor a callback.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Logger2.INSTANCE.log("on focus gained");
                listener.onFocusGained();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                Logger2.INSTANCE.log("on focus lost (permanent)");
                listener.onFocusLost(FocusLoss.PERMANENT);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Logger2.INSTANCE.log("on focus lost (transient)");
                listener.onFocusLost(FocusLoss.SHORT);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Logger2.INSTANCE.log("on focus lost (duck)");
                listener.onFocusLost(FocusLoss.SHORT_CAN_DUCK);
                break;
        }
    }

}

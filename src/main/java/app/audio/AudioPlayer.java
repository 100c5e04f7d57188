package app.audio;

import kotlin.jvm.functions.Function0;

public interface AudioPlayer {

    /**
     * Stops any sound that could be playing
     */
    void stop();

    /**
     * Starts playing a sound; at the end of playing it, invokeCallback is called
     * @param invokeCallback - Callback to invoke at the end of the sound playing
     */
    void play(Function0 invokeCallback) ;

    /**
     * Frees the underlying player; call this when the sound is no longer needed.
     */
    void release();

}

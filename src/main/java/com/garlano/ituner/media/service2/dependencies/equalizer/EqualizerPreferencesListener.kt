package com.garlano.ituner.media.service2.dependencies.equalizer

/**
 * Tells the player service when the user picks another equalizer preset.
 */
interface EqualizerPreferencesListener {
    fun subscribe(onEqualizerChanged: (Short) -> Unit)

    fun unsubscribe()
}

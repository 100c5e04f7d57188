package com.tordato.countryradios.screens.preferences

import android.media.audiofx.Equalizer
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowEqualizer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Optional

/** A device equalizer with the presets [NAMES] (Robolectric's has none). */
@Implements(Equalizer::class)
class DevicePresetsEqualizer : ShadowEqualizer() {

    override fun getDefaultParameter(parameter: ByteBuffer): Optional<ByteBuffer> {
        val key = parameter.duplicate().order(ByteOrder.nativeOrder())
        val param = key.getInt(0)
        return when {
            param == PARAM_GET_NUM_OF_PRESETS ->
                Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, NAMES.size.toShort()))
            param == PARAM_GET_PRESET_NAME && key.remaining() >= 8 ->
                Optional.of(ByteBuffer.wrap(NAMES[key.getInt(4)].toByteArray(Charsets.ISO_8859_1) + 0))
            else -> super.getDefaultParameter(parameter)
        }
    }

    companion object {
        val NAMES = listOf("Normal", "Country", "Rock")
        private const val PARAM_GET_NUM_OF_PRESETS = 7
        private const val PARAM_GET_PRESET_NAME = 8
    }
}

package app.data

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DefaultArgsBridgeTest {
    private val options = object : Options {}
    private val factory = object : DatabaseFactory {
        override suspend fun create(context: Context?): Any = "created"
        override suspend fun errorDescription(context: Context?, version: Int, list: MutableList<Any?>?, city: String?,
                                              options: Options?): Any = listOf(version, city, options)
    }

    @Test
    fun maskBitsDefaultCityAndOptions() {
        fun call(mask: Int) = DefaultArgsBridge.callWithDefaults(factory, null, 45, listOf<Any>(), "Porto", options, null, mask, null)
        assertEquals(listOf(45, "Porto", options), call(0))
        assertEquals(listOf(45, null, options), call(8))
        assertEquals(listOf(45, null, null), call(24))
        val superCall = runCatching { DefaultArgsBridge.callWithDefaults(factory, null, 1, listOf<Any>(), null, null, null, 0, Any()) }
        assertTrue(superCall.exceptionOrNull() is UnsupportedOperationException)
    }
}

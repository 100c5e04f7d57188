package config

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RemoteConfigParserTest {

    // Key spellings as RemoteConfigParser builds them from KeyParts.
    private val booleanKey = "ktbgocdmgf"
    private val intKey = "msbqskpskuz"

    @Test
    fun parsesEachValueUnderItsKeyAndLeavesTheRestNull() {
        val json = JsonObject().apply {
            addProperty(booleanKey, true)
            addProperty("msbs", 7L)
            addProperty(intKey, 3)
            addProperty(RemoteConfigParser.floatKey(), 1.5f)
            addProperty(RemoteConfigParser.leadingLongKey(), 5L)
            addProperty(RemoteConfigParser.penultimateLongKey(), 10L)
            addProperty(RemoteConfigParser.lastLongKey(), 11L)
        }
        val config = RemoteConfigParser.parseConfig(json.toString())
        assertEquals(true, config.booleanValue)
        assertEquals(7L, config.longValue)
        assertEquals(3, config.intValue)
        assertEquals(1.5f, config.floatValue)
        assertEquals(5L, config.leadingLong)
        assertNull(config.unprefixedLong)
        assertEquals(10L, config.penultimateLong)
        assertEquals(11L, config.lastLong)
    }

    @Test
    fun jsonNullCountsAsMissingButABadValueThrows() {
        val config = RemoteConfigParser.parseConfig("{\"$booleanKey\": null, \"$intKey\": null}")
        assertNull(config.booleanValue)
        assertNull(config.intValue)
        val bad = runCatching { RemoteConfigParser.parseConfig("{\"$intKey\": \"many\"}") }
        assertEquals(NumberFormatException::class.java, bad.exceptionOrNull()!!.javaClass)
        assertEquals(IllegalStateException::class.java, runCatching { RemoteConfigParser.parseConfig("[]") }.exceptionOrNull()!!.javaClass)
    }

    @Test
    fun prioritiesOrderLowMediumHigh() {
        val sorted = listOf<Priority>(HighPriority.INSTANCE, LowPriority.INSTANCE, MediumPriority.INSTANCE).sortedBy { it.value }
        assertEquals(listOf(LowPriority.INSTANCE, MediumPriority.INSTANCE, HighPriority.INSTANCE), sorted)
    }
}

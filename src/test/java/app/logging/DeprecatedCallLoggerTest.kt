package app.logging

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Test

class DeprecatedCallLoggerTest {

    @Test
    fun messageNamesTheMethodThatCalledIt() {
        val message = DeprecatedCallLogger.currentCallerMessage()
        assertEquals(Log.WARN, message.level)
        assertEquals("Calling deprecated method: DeprecatedCallLoggerTest#messageNamesTheMethodThatCalledIt()", message.message)
        assertEquals("onDeprecatedMethodCalled", message.logId)
    }
}

package app.store

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncryptedPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun storesKeysAndValuesEncryptedAndReadsThemBack() {
        val prefs = EncryptedPreferences.getPreferences(context, "secure")
        assertSame(prefs, EncryptedPreferences.getPreferences(context, "secure"))
        // chained puts go through the wrapper too
        prefs.edit().putString("token", "abc").putInt("count", 3).putStringSet("ids", setOf("1", "2")).commit()
        assertEquals("abc", prefs.getString("token", null))
        assertEquals(3, prefs.getInt("count", 0))
        assertEquals(setOf("1", "2"), prefs.getStringSet("ids", null))
        assertEquals(mapOf("token" to "abc", "count" to "3", "ids" to setOf("1", "2")), prefs.all)

        val raw = context.getSharedPreferences("secure", 0).all
        assertEquals(3, raw.size)
        assertFalse(raw.keys.any { it in setOf("token", "count", "ids") })
        assertFalse(raw.values.contains("abc"))

        prefs.edit().remove("token").commit()
        assertFalse(prefs.contains("token"))
        assertTrue(runCatching { prefs.edit().apply() }.exceptionOrNull() is qf.m_2)
    }
}

package qf

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class QfTest {

    @Test
    fun lazyValuesComputeOnceInEveryMode() {
        for (mode in l_2.values()) {
            var calls = 0
            val lazy = k_2.b(mode) { ++calls; "v$calls" }
            assertEquals(false, lazy.isInitialized)
            assertEquals("v1", lazy.value)
            assertEquals("v1", lazy.value)
            assertEquals(1, calls)
        }
        // A throwing initializer leaves the value unset, so the next read runs it again.
        var attempts = 0
        val retrying = k_2.a { if (++attempts == 1) throw IllegalStateException() else attempts }
        try { retrying.value; fail() } catch (expected: IllegalStateException) { }
        assertEquals(2, retrying.value)
    }

    @Test
    fun failuresAreHeldAndRethrownUnchanged() {
        val error = java.io.IOException("boom")
        val outcome = o_2.b(p_2.a(error))
        assertTrue(o_2.g(outcome))
        assertEquals(false, o_2.g(o_2.b("ok")))
        p_2.b("ok")
        try { p_2.b(outcome); fail() } catch (thrown: java.io.IOException) { assertSame(error, thrown) }
        val first = RuntimeException()
        e_2.a(first, first)
        e_2.a(first, error)
        assertEquals(listOf<Throwable>(error), first.suppressed.toList())
    }

    @Test
    fun recursiveScopeRunsItsBlockWithTheValue() {
        val block = a_2 { _: Any?, value: Any?, _: Any? -> (value as Int) * 2 }
        assertEquals(42, b_2.b(block, 21))
    }
}

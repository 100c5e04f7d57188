package app.lazy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LazySuppliersTest {

    @Test
    fun suppliersGiveTheLetterRangeAKeyFromItAndAThrow() {
        assertEquals('a'..'z', SimpleNamePairSupplier())
        repeat(20) { assertTrue(CachedKeySupplier() as Char in 'a'..'z') }
        val thrown = runCatching<Any> { ThrowingSupplier() }.exceptionOrNull()
        assertEquals(Throwable::class.java, thrown!!.javaClass)
    }
}

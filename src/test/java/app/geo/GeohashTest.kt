package app.geo

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class GeohashTest {
    @Test
    fun encodesCoordinatesToBase32Cells() {
        assertEquals("u4pruydqqvj", Geohash.INSTANCE.encode(57.64911, 10.40744, 11))
        // midpoints go to the upper half, as in standard geohash
        assertEquals("s0000", Geohash.INSTANCE.encode(0.0, 0.0, 5))
        assertNull(Geohash.INSTANCE.encodeOrNull(91.0, 0.0, 8))
    }
}

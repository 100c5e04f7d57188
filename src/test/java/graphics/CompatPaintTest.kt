package graphics

import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CompatPaintTest {

    @Test
    fun alphaIsClampedAndTheModeSet() {
        val paint = CompatPaint(PorterDuff.Mode.SRC_IN)
        assertTrue(paint.xfermode is PorterDuffXfermode)
        paint.alpha = 300
        assertEquals(255, paint.alpha)
        paint.alpha = -4
        assertEquals(0, paint.alpha)
    }
}

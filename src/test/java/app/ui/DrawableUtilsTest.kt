package app.ui

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.compat.AndroidThrowableHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawableUtilsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun drawablesAreResizedTintedAndMeasuredFromTheSideSlots() {
        val image = ColorDrawable(Color.RED)
        val sized = DrawableUtils.createSizedDrawable(image, context, 12, 8) as BitmapDrawable
        assertEquals(12, sized.bitmap.width)
        assertSame(image, DrawableUtils.createSizedDrawable(image, context, 12, null))
        assertSame(sized, DrawableUtils.applyTint(sized, Color.BLUE))
        val slots = arrayOf<Drawable?>(sized, null, sized, null)
        assertEquals(24, DrawableUtils.sumIntrinsicWidth(slots))
        assertEquals(8, DrawableUtils.maxIntrinsicHeight(slots))
        assertFalse(DrawableUtils.hasAnyDrawable(arrayOfNulls(4)))
        val view = View(context)
        ViewUtils.setVisibleOrGone(view, false)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun suppressedExceptionsAreAttachedOnThisPlatform() {
        val cause = RuntimeException()
        val extra = IllegalStateException()
        object : AndroidThrowableHelper() {}.addSuppressed(cause, extra)
        assertEquals(listOf<Throwable>(extra), cause.suppressed.toList())
        assertEquals(java.util.Locale.getDefault().language, app.locale.SystemLocaleInfo().language)
    }
}

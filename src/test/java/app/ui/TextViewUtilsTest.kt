package app.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spanned
import android.widget.TextView
import app.balloon.ArrowSide
import app.balloon.BalloonConfig
import app.balloon.BalloonIcon
import com.skydoves.balloon.vectortext.VectorTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextViewUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun anIconGoesToItsSlotAtItsSizeAndAnEmptyIconAppliesNothing() {
        val view = VectorTextView(context)
        val icon = BalloonIcon.IconBuilder(context).setIcon(ColorDrawable(Color.RED)).setIconPosition(ArrowSide.END)
            .setIconWidth(30).setIconHeight(20).setPadding(6).setTextColor(Color.BLUE).build()

        TextViewUtils.applyVectorText(view, icon)
        val (left, top, right, bottom) = view.compoundDrawables.toList()
        assertNull(left); assertNull(top); assertNull(bottom)
        assertEquals(30, right.bounds.width())
        assertEquals(20, right.bounds.height())
        assertEquals(6, view.compoundDrawablePadding)

        val plain = VectorTextView(context)
        TextViewUtils.applyVectorText(plain, BalloonIcon.IconBuilder(context).setIcon(null).build())
        assertTrue(plain.compoundDrawables.all { it == null })
    }

    @Test
    fun textParamsReadTheTextAsHtmlOnlyWhenAskedTo() {
        val view = TextView(context)
        TextViewUtils.applyTextParams(view, BalloonConfig.BalloonConfigBuilder(context).setText("<b>Hi</b>").setTextIsHtml(true).setTextSize(14f).build())
        assertEquals("Hi", view.text.toString())
        assertTrue((view.text as Spanned).getSpans(0, 2, Any::class.java).isNotEmpty())

        TextViewUtils.applyTextParams(view, BalloonConfig.BalloonConfigBuilder(context).setText("<b>Hi</b>").build())
        assertEquals("<b>Hi</b>", view.text.toString())
    }
}

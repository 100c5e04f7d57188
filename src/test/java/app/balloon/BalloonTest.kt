package app.balloon

import android.graphics.Color
import android.view.Gravity
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BalloonTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun configKeepsDefaultsAndIsFixedAtBuild() {
        val builder = BalloonConfig.BalloonConfigBuilder(context).setText("hi").setTextSize(14f)
        val config = builder.build()
        builder.setText("later")
        assertEquals("hi", config.text)
        assertEquals(14f, config.textSize)
        assertEquals(Color.WHITE, config.textColor)
        assertEquals(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL, config.gravity)
        val icon = BalloonIcon.IconBuilder(context).setIconPosition(ArrowSide.TOP).setPadding(3).build()
        assertEquals(ArrowSide.TOP, icon.iconPosition)
        assertEquals(3, icon.padding)
    }

    @Test
    fun arrowsSwapStartAndEndOnlyUnderRtl() {
        assertEquals(ArrowSide.END, ArrowSide.resolve(ArrowSide.START, true))
        assertEquals(ArrowSide.START, ArrowSide.resolve(ArrowSide.START, false))
        assertEquals(ArrowSide.TOP, ArrowSide.resolve(ArrowSide.TOP, true))
        assertEquals(ArrowAlignment.START, ArrowAlignment.resolve(ArrowAlignment.END, true))
        assertEquals(ArrowAlignment.BOTTOM, ArrowAlignment.resolve(ArrowAlignment.BOTTOM, true))
    }

    @Test
    fun showCountsPersistPerBreakpoint() {
        val prefs = BalloonPrefs.getOrCreate(context)
        assertTrue(prefs.isShowCountBelow("intro", 1))
        prefs.incrementShowCount("intro")
        prefs.incrementShowCount("intro")
        assertEquals(2, BalloonPrefs.getOrCreate(context).getShowCount("intro"))
        assertFalse(prefs.isShowCountBelow("intro", 2))
        assertEquals(2, context.getSharedPreferences("com.skydoves.balloon", 0).getInt("SHOWED_UPintro", 0))
    }

    @Test
    fun listenerAdaptersRunTheirFunctionAndCompareByIt() {
        val clicked = mutableListOf<View>()
        val onClick: (View) -> Unit = { clicked += it }
        val view = View(context)
        ClickListenerAdapter(onClick).onClick(view)
        assertEquals(listOf(view), clicked)
        assertEquals(ClickListenerAdapter(onClick), ClickListenerAdapter(onClick))
        var runs = 0
        val action = { runs++; Unit }
        RunnableAdapter(action).run()
        assertEquals(1, runs)
        assertNotEquals(RunnableAdapter(action), RunnableAdapter { })
    }
}

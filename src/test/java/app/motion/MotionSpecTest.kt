package app.motion

import android.view.ContextThemeWrapper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MotionSpecTest {
    @Test
    fun resolvesMotionValuesFromTheTheme() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_Material3_Light)
        val view = View(context)
        val side = BackProgressSideSpec(view)
        assertEquals(300, side.m3_sys_motion_duration_medium2)
        assertEquals(150, side.m3_sys_motion_duration_short3)
        assertEquals(100, side.m3_sys_motion_duration_short2)
        assertEquals(1f, side.m3_sys_motion_easing_standard_decelerate.getInterpolation(1f), 0.001f)
        // distances come from Material's back-progress dimens
        assertTrue(side.maxScaleXDistanceGrow > 0 && side.maxScaleYDistance > 0)
        val bottom = BackProgressBottomSpec(view)
        assertTrue(bottom.maxScaleXDistance > 0 && bottom.maxScaleYDistance > 0)
    }
}

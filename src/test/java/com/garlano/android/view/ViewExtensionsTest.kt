package com.garlano.android.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewExtensionsTest {

    @Test
    fun crossfadeHidesTheViewAndShowsTheOther() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = FrameLayout(activity)
        val shown = View(activity)
        val other = View(activity).apply { gone() }
        layout.addView(shown)
        layout.addView(other)
        activity.setContentView(layout)
        var ended = false

        // Animators here end on their first frame, so only the end state is seen.
        shown.crossfadeWith(other, 300L) { ended = true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.GONE, shown.visibility)
        assertEquals(0f, shown.alpha)
        assertEquals(View.VISIBLE, other.visibility)
        assertEquals(1f, other.alpha)
        assertTrue(ended)
    }
}

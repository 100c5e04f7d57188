package com.garlano.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentViewBindingTest {

    class BoundFragment : Fragment() {
        var binding: ViewBinding by viewBinding()
        var releasedViews = 0

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val root = FrameLayout(requireContext())
            binding = ViewBinding { root }
            return root
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            observeOnDestroyView { releasedViews++ }
        }
    }

    @Test
    fun bindingLivesAsLongAsEachViewAndTheObserverRunsOncePerDestroyedView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BoundFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        // Started and resumed: the binding set in onCreateView is still there.
        assertSame(fragment.requireView(), fragment.binding.root)
        assertEquals(0, fragment.releasedViews)

        // Replaced onto the back stack: the view is destroyed, the binding released.
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, Fragment()).addToBackStack(null).commit()
        activity.supportFragmentManager.executePendingTransactions()
        assertThrows(IllegalStateException::class.java) { fragment.binding }
        assertEquals(1, fragment.releasedViews)

        // Back again: a new view and its binding.
        activity.supportFragmentManager.popBackStackImmediate()
        assertSame(fragment.requireView(), fragment.binding.root)
        assertEquals(1, fragment.releasedViews)
    }
}

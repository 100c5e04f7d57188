/*
 * Lets a fragment create a binding delegate and run a callback each time its view is torn down.
 * The outer observer sits on the fragment's own lifecycle: on create it starts watching the view
 * lifecycle owner LiveData, and on destroy it removes itself.
 */
package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> Fragment.viewBinding() = FragmentViewBinding<T>(this)

fun Fragment.observeOnDestroyView(block: () -> Unit) {
    this.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // Each view lifecycle owner the fragment gets runs block when that view is destroyed.
            this@observeOnDestroyView.viewLifecycleOwnerLiveData.observe(this@observeOnDestroyView, {
                // Null emissions, when the fragment has no view, are skipped by the safe calls.
                it?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) = block()
                })
            })
        }

        override fun onDestroy(owner: LifecycleOwner) {
            this@observeOnDestroyView.lifecycle.removeObserver(this)
        }
    })
}

package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

inline fun <reified T : ViewBinding> Fragment.viewBinding() = FragmentViewBinding<T>(this)

fun Fragment.observeOnDestroyView(block: () -> Unit) {
    this.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // With the fragment as owner, block runs on every change of viewLifecycleOwner,
            // including the change to null after onDestroyView.
            this@observeOnDestroyView.viewLifecycleOwnerLiveData.observe(this@observeOnDestroyView, {
                block()
            })
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // The observer removes itself so it does not outlive the fragment.
            this@observeOnDestroyView.lifecycle.removeObserver(this)
        }
    })
}

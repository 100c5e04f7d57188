package com.garlano.android.fragment

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds the binding from a set until the fragment's view is destroyed, when it is reset to null.
 */
class FragmentViewBinding<T : ViewBinding?>(
    fragment: Fragment
) : ReadWriteProperty<Fragment, T> {

    private var binding: T? = null

    init {
        //Listen to Fragment's lifecycle and cleanup reference to avoid memory leaking
        fragment.observeOnDestroyView { binding = null }
    }

    override operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Reading before any set, or after the reset, throws instead of returning null.
        if (binding == null) throw IllegalStateException("${FragmentViewBinding::class.java.simpleName} must only be used while the view isn't destroyed")

        return binding!!
    }

    override operator fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        binding = value
    }
}

/*
 * Delivers to its observers only values set after they subscribed. Each observer is wrapped in a
 * SourceWrapper, which forwards a change only when setValue has marked it pending, so the value
 * LiveData replays to a newly active observer is dropped. For example, a value A set before
 * observe is skipped, while B set later arrives.
 */
package livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class SourceTrackingLiveData : MediatorLiveData<Any?>() {

    val sources = mutableListOf<Observer<in Any?>>()

    override fun observe(owner: LifecycleOwner, onChanged: Observer<in Any?>) {
        super.observe(owner, SourceWrapper(onChanged).also { sources += it })
    }

    override fun removeObserver(onChanged: Observer<in Any?>) {
        if (sources.remove(onChanged)) {
            // Received the wrapper itself
            super.removeObserver(onChanged)
        } else {
            // Received the original observer, find and remove its wrapper
            with(sources.iterator()) {
                for (oldSourceObs in this) {
                    if ((oldSourceObs as SourceWrapper).observer == onChanged) {
                        remove()
                        super.removeObserver(oldSourceObs)
                        break
                    }
                }
            }
        }
    }

    override fun setValue(value: Any?) {
        // Wrappers of inactive observers stay pending, so those observers still get the latest
        // value once they become active.
        sources.forEach {
            (it as SourceWrapper).markPending()
        }
        super.setValue(value)
    }

    class SourceWrapper(val observer: Observer<in Any?>) : Observer<Any?> {
        var pending = false
        override fun onChanged(value: Any?) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
        fun markPending() { pending = true }
    }
}

/*
 * Lazily builds and caches three per-adapter values (a weak reference to the ad object, a listener
 * and a config) from factory methods that subclasses supply. getListener and getOrCreateConfig
 * call getOrCreateAd before their factory, which goes through getAdRef, so the ad object is
 * registered on the AdContext before the listener or config is built. release clears all three, so
 * later calls build them again.
 */
package p.haeg.ads

import java.lang.ref.WeakReference

abstract class BaseAdapter2 {

    @JvmField
    var listener: AdListener2? = null
    @JvmField
    var adRef: WeakReference<Any>? = null
    @JvmField
    var config: AdPair? = null

    companion object {
        @JvmStatic
        var extras: Map<String, Any>? = null
    }

    open fun setConfig(config: AdPair?) {
        this.config = config
    }

    abstract fun createListener(): AdListener2?

    abstract fun getAdSpec(): AdContext

    abstract fun createConfig(): AdPair?

    abstract fun createAdObject(): Any?

    fun getListener(): AdListener2? {
        if (listener == null) {
            getOrCreateAd()
            listener = createListener()
        }
        return listener
    }

    fun getOrCreateAd(): Any? {
        // When the reference is missing or its target has been collected, a new plain Any() is
        // returned, so the result is never null but may not be the real ad.
        return getAdRef()?.get() ?: Any()
    }

    open fun getOrCreateConfig(): AdPair? {
        if (config == null) {
            getOrCreateAd()
            config = createConfig()
        }
        return config
    }

    open fun getAdId(): String? = null

    fun getAdRef(): WeakReference<Any>? {
        // Built once: after this, a collected target is not rebuilt until release nulls adRef.
        if (adRef == null) {
            // If createAdObject returns null, the AdContext keeps its earlier adObject and that is
            // what gets wrapped.
            createAdObject()?.let {
                getAdSpec().setAdObject(it)
            }
            adRef = WeakReference(getAdSpec().adObject)
        }
        return adRef
    }

    open fun isReady(): Boolean = false

    open fun release() {
        adRef?.clear()
        adRef = null
        listener?.release()
        listener = null
        // Goes through the open setter, so a subclass override also runs on release.
        setConfig(null)
    }
}

/*
 * Looks for an activity whose class name is in activityNames and, once one is found, emits
 * ON_AD_BLOCKING_ON_DISPLAY on it through the dispatcher. attach first tries the held activity and
 * then the current one. If neither matches, it subscribes to foreground-activity changes, and each
 * change retries with the new activity. The activity and view are held weakly, and release drops
 * them along with the subscription and the listener.
 */
package p.haeg.ads

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

abstract class ForegroundAwareAd(
    private val activityNames: List<String>?,
    private var listener: EventDispatcher?
) : AdLoader {

    private var activityRef: WeakReference<Activity>? = null
    private var viewRef: WeakReference<Any?>? = null
    /**
     * Set when a matching activity is found; after that, onActivityResumed calls attach again for
     * the resumed activity.
     */
    private var waitingForForeground = false

    override fun attach() {
        if (activityRef == null || activityRef?.get() == null) {
            activityRef = WeakReference<Activity>(ActivityHolder.getCurrentActivity())
        }
        // If the first try fails, the reference is refreshed from ActivityHolder and tried once
        // more before subscribing.
        if (!tryAttachToActivity(activityRef)) {
            activityRef = WeakReference<Activity>(ActivityHolder.getCurrentActivity())
            if (!tryAttachToActivity(activityRef)) {
                SdkManager.getStorage().addListener(AdEvent.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)
            }
        }
    }

    override fun release() {
        unsubscribeForeground()
        viewRef?.let {
            ((it.get() as? ViewGroup)?.setOnHierarchyChangeListener(null))
            it.clear()
        }
        activityRef?.clear()
        activityRef = null
        waitingForForeground = false
        listener = null
    }

    private fun onForegroundActivityChanged(ref: WeakReference<Activity>?) {
        unsubscribeForeground()
        activityRef = ref
        tryAttachToActivity(ref)
    }

    private fun tryAttachToActivity(ref: WeakReference<Activity>?): Boolean {
        val activity = ref?.get() ?: return false
        // A null activityNames never matches, so attach always falls through to the subscription.
        if (activityNames != null && activityNames.contains(activity.javaClass.name)) {
            // Unsubscribes before emitting, so later foreground changes don't emit again.
            unsubscribeForeground()
            // Passes the field rather than ref; every caller has set the field to the same
            // reference before calling this.
            AdUtils.runOnActivity(activityRef, ActivityTask {
                listener?.emit(AdEvent.ON_AD_BLOCKING_ON_DISPLAY, true)
            }, true)
            waitingForForeground = true
            return true
        }
        return false
    }

    override fun onActivityResumed(activity: Activity?) {
        if (activity != null) {
            activityRef = WeakReference(activity)
            if (waitingForForeground) attach()
        }
    }

    protected fun getActivity(): Activity? {
        return activityRef?.get()
    }

    open fun getView(): Any? {
        return viewRef?.get()
    }

    protected fun getViewRef(): WeakReference<Any?>? {
        return viewRef
    }

    override fun getViewGroup(): ViewGroup? {
        return viewRef?.get() as? ViewGroup
    }

    protected fun setViewRef(viewRef: WeakReference<Any?>?) {
        this.viewRef = viewRef
    }

    override fun shouldIgnore(adTag: AdTagData?): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun getStatus(): AdContentType {
        return AdContentType.UNKNOWN
    }

    private fun unsubscribeForeground() {
        SdkManager.getStorage().removeListener(AdEvent.APP_ON_FOREGROUND_ACTIVITY_CHANGED, ::onForegroundActivityChanged)
    }
}

/*
 * Bundles what one ad request carries: the scope and two coroutine contexts it runs on, the ad
 * format and class, placement id, priority, web view handler, an optional result callback and a
 * weak reference to the target.
 */
package p.haeg.ads

import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class AdRequestConfig(
    val scope: CoroutineScope,
    val context: CoroutineContext,
    val fallbackContext: CoroutineContext,
    val format: AdTypeKey,
    val targetRef: WeakReference<Any?>,
    val priority: Int,
    val holder: WebViewHandler,
    val adClass: Class<*>,
    val placementId: String,
    val callback: ((Any?) -> Unit)?
) {
    /**
     * Sets both contexts to Dispatchers.Default and wraps the target itself, so the config never
     * keeps the target reachable.
     */
    constructor(
        scope: CoroutineScope,
        format: AdTypeKey,
        target: Any?,
        priority: Int,
        holder: WebViewHandler,
        adClass: Class<*>,
        placementId: String,
        callback: ((Any?) -> Unit)? = null
    ) : this(
        scope,
        Dispatchers.Default,
        Dispatchers.Default,
        format,
        WeakReference(target),
        priority,
        holder,
        adClass,
        placementId,
        callback
    )
}

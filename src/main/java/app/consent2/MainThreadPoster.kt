/*
 * Posts each runnable to the main looper through a new Handler.
 */
package app.consent2

import android.os.Handler
import android.os.Looper

internal object MainThreadPoster : (Runnable) -> Unit {
  override fun invoke(runnable: Runnable) {
    val handler = Handler(Looper.getMainLooper())
    handler.post(runnable)
  }
}

package appcontext

import android.content.Context

/** The application context the app runtime works with, stored once at start. */
object ContextHolder {
    @JvmField
    var context: Context? = null
}

package compat

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

/** PendingIntent helpers that add the mutability flag Android 12 and later require. */
object Compat {
    @JvmStatic
    fun createActivityPendingIntent(context: Context, requestCode: Int, intent: Intent, flags: Int, mutable: Boolean): PendingIntent =
        PendingIntent.getActivity(
            context, requestCode, intent, flags or if (mutable) PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_IMMUTABLE
        )
}

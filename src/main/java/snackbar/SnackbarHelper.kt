package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** A snackbar with one action, such as "Retry". */
object SnackbarHelper {
    fun show(view: View, message: String, duration: Int, actionText: String, action: () -> Unit): Snackbar =
        Snackbar.make(view, message, duration).setAction(actionText) { action() }.also { it.show() }
}

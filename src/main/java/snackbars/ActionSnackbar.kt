package snackbars

import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar

/** A snackbar with a yes action; any other dismissal (the "no" answer: swiped away or timed out) counts as no. */
object ActionSnackbar {
    fun show(
        view: View,
        message: String,
        duration: Int,
        yes: String,
        no: String,
        onYes: () -> Unit,
        onNo: () -> Unit
    ): Snackbar = Snackbar.make(view, message, duration)
        .setAction(yes) { onYes() }
        .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            override fun onDismissed(bar: Snackbar, event: Int) {
                if (event != DISMISS_EVENT_ACTION) onNo()
            }
        })
        .also { it.show() }
}

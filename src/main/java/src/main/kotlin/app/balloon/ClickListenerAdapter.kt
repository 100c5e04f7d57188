/*
 * Wraps a (View) -> Unit as a View.OnClickListener; two adapters are equal, and hash alike, when
 * their wrapped functions are equal.
 */
package app.balloon

import android.view.View

class ClickListenerAdapter(private val function: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        function.invoke(view)
    }

    override fun equals(other: Any?): Boolean {
        return other is ClickListenerAdapter && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

package ktx

import android.content.Context
import android.widget.Toast
import java.lang.ref.WeakReference

fun Context.showToast(text: CharSequence) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun <T> weakReferenceOf(value: T): WeakReference<T> = WeakReference(value)

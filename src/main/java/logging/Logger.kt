package logging

import android.util.Log

/** Short-form logging for events and traces. */
object Logger {
  private const val TAG = "CountryRadios"

  @JvmStatic
  fun e(message: String) {
    Log.e(TAG, message)
  }
}

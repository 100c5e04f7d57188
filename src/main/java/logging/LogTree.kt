package logging

import android.util.Log

/** The app's log: info and error lines under one tag. */
object LogTree {
  private const val TAG = "CountryRadios"

  @JvmStatic
  fun info(message: String) {
    Log.i(TAG, message)
  }

  @JvmStatic
  fun error(message: String) {
    Log.e(TAG, message)
  }
}

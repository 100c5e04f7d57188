package app.debug

import android.content.Context
import com.tordato.countryradios.R

object TestDevices {
  /** Hashed ids of the devices that get test consent forms (the consent_test_device_ids array). */
  @JvmStatic
  fun getTestDeviceIds(context: Context): List<String> =
    context.resources.getStringArray(R.array.consent_test_device_ids).toList()
}

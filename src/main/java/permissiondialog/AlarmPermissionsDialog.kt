package permissiondialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garlano.ituner.utils.ExactAlarmHelper
import com.tordato.countryradios.R

/** Tells why the alarm (or sleep timer) cannot be set and opens the system's exact-alarm settings. */
class AlarmPermissionsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.alarm_permissions_title)
            .setMessage(R.string.alarm_permissions_message)
            .setPositiveButton(R.string.alarm_permissions_open) { _, _ ->
                ExactAlarmHelper.openExactAlarmSettings(requireActivity(), requireContext().packageName)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}

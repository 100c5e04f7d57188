package app

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tordato.countryradios.R

/** Opens the settings screen (the settings destination of the main graph). */
object SettingsDirections {
    fun toSettings(): NavDirections = ActionOnlyNavDirections(R.id.settings)
}

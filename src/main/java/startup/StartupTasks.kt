package startup

import android.app.Application
import com.tordato.countryradios.CountryRadiosApplication

/** The work that follows a finished onboarding: the start-up refresh of settings and content. */
object StartupTasks {
    suspend fun run(application: Application) {
        (application as CountryRadiosApplication).getStartupRefresher().refresh(true, true)
    }
}

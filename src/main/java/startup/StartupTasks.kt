package startup

import android.app.Application
import com.tordato.countryradios.screens.splash.SplashUseCase

/** The one-time start-up work that follows a finished onboarding: the local store, and the device's registration. */
object StartupTasks {
    fun run(application: Application) {
        val splash = SplashUseCase(application)
        splash.initDatabase().andThen(splash.registerDevice()).onErrorComplete().blockingAwait()
    }
}

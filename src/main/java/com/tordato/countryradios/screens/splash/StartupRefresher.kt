package com.tordato.countryradios.screens.splash

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the start-up steps that depend on the user's choices (SplashUseCase) again when those changed: a finished
 * onboarding, a location grant, a consent answer.
 */
class StartupRefresher(private val context: Context) {
    suspend fun refresh(remoteConfig: Boolean, homeTabs: Boolean) = withContext(Dispatchers.IO) {
        val splash = SplashUseCase(context)
        if (remoteConfig) splash.initRemoteConfig().onErrorComplete().blockingAwait()
        if (homeTabs) splash.loadHomeTabs().onErrorComplete().blockingAwait()
    }
}

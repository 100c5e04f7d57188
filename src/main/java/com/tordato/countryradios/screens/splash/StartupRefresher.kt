package com.tordato.countryradios.screens.splash

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the start-up steps (SplashUseCase) when what they depend on is settled or changed: a finished onboarding,
 * a location grant, a consent answer. With both flags every step runs, the device's registration included.
 */
class StartupRefresher(private val context: Context) {
    suspend fun refresh(remoteConfig: Boolean, homeTabs: Boolean) = withContext(Dispatchers.IO) {
        val splash = SplashUseCase(context)
        when {
            remoteConfig && homeTabs -> splash()
            remoteConfig -> splash.initRemoteConfig()
            homeTabs -> splash.loadHomeTabs()
            else -> null
        }?.onErrorComplete()?.blockingAwait()
    }
}

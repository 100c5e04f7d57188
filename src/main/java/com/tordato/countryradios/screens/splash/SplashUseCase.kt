/*
 * Bundles the startup work behind the splash screen into one Completable. invoke merges four
 * tasks: database setup, remote config setup, loading home tabs and registering the device. Every
 * task is built with fromRunnable, so nothing runs until the caller subscribes, and the caller
 * chooses the threads. The merge completes when all the tasks have completed.
 */
package com.tordato.countryradios.screens.splash

import android.content.Context
import com.tordato.countryradios.CountryRadiosApplication
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.ituner.repositories.hometabs.HomeTabsRepository
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.DatabaseManager
import com.tordato.countryradios.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import io.reactivex.Completable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SplashUseCase(private val context: Context) {
    operator fun invoke(): Completable {
        // The merge subscribes to the sources in this order. Each runnable runs synchronously when
        // subscribed, so without a scheduler they run one after another on the subscribing thread.
        // An exception in one ends the merge with that error.
        return Completable.mergeArray(
                initDatabase(),
                initRemoteConfig(),
                loadHomeTabs(),
                registerDevice()
        )
    }

    fun initDatabase(): Completable {
        return Completable.fromRunnable {
            val ok = DatabaseManager.initializeDatabase2(context)
            // The init result is only logged; a false result does not fail the Completable.
            Timber.tag("AppInitService").d("Database init => $ok")
        }
    }

    fun initRemoteConfig(): Completable {
        return Completable.fromRunnable {
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build()

            FirebaseRemoteConfig.getInstance().apply {
                setConfigSettingsAsync(configSettings)
                setDefaultsAsync(R.xml.remote_config_defaults)
                // These calls return Tasks that are not awaited, so this Completable finishes
                // before the fetch does.
                fetchAndActivate()
            }
        }
    }

    fun loadHomeTabs(): Completable {
        return Completable.fromRunnable {
            homeTabs.loadTabs()
        }
    }

    /**
     * Created on first use, which is the first run of loadHomeTabs.
     */
    val homeTabs: HomeTabsRepository by lazy { createHomeTabsRepository() }

    fun registerDevice(): Completable {
        return Completable.fromRunnable {
            var deviceToken: String? = Preferences.getDeviceToken()
            // Registers only when no token is stored yet, whether it is null or empty.
            if (deviceToken == null || deviceToken.isEmpty()) {
                val future = API.registerDevice(
                        AppSettingsManager.getInstance().appCodename,
                        CountryRadiosApplication.getInstance().versionName
                )
                try {
                    // Waits at most 5000 ms. A null future gives a null response, and a timeout or
                    // request error is caught below.
                    val response = future?.get(5000, TimeUnit.MILLISECONDS)
                    if (response?.deviceToken != null) {
                        deviceToken = response.deviceToken
                        // The token is saved only when the response has one; otherwise a later run
                        // registers again.
                        Preferences.setDeviceToken(deviceToken)
                    }
                } catch (error: Throwable) {
                    // Failures are ignored; the device token stays unset
                }
            }
        }
    }
}

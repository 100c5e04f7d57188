/*
 * Forwards analytics events and user properties to the FirebaseAnalytics instance for the given
 * context, and tags each new instance with a DEVICE_PLATFORM user property while it is being
 * constructed.
 */
package com.garlano.coreprovider.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsRepository(val applicationContext: Context) : AnalyticsRepository {

    private val firebase = FirebaseAnalytics.getInstance(applicationContext)

    init{
        setUserProperty("DEVICE_PLATFORM", "google")
    }

    override fun logEvent(eventName: String, data: Bundle?) {
        firebase.logEvent(eventName, data)
    }

    override fun setUserProperty(key: String, value: String?) {
        firebase.setUserProperty(key, value)
    }

}

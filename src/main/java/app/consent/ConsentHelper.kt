package app.consent

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyleren.BundleUtils
import com.cyleren.ConsentAction
import com.cyleren.Events
import com.cyleren.ServiceLocator
import com.cyleren.sdk.data.task.ExecutingJobService
import com.cyleren.sdk.data.task.TaskSdkService

/**
 * Entry points to the SDK's identity, event logging, session and consent state.
 *
 * Arguments
 * context: The application context.
 */

object ConsentHelper {

    val enabled = ServiceLocator.getVersionInfo().enabled
    /**
     * Access the identifier the SDK holds for this installation.
     *
     * Returns the string id.
     */

    fun getSdkId(context: Context): String {
        with(ServiceLocator) {
            setApplication(context.applicationContext as Application)
            return getIdentity().id
        }
    }

    /**
     * Log an event to the sdk. Nothing is logged while the sdk is disabled.
     *
     * Arguments
     * context: The application context.
     * event: the name of the event.
     */

    fun logEvent(context: Context, event: String) {
        if (!enabled) return
        Events.send(context, event)
    }

    /**
     * Read the consent for the application.
     *
     * Returns: true if the consent has been granted.
     */
    fun isConsentGranted(context: Context): Boolean {
        with(ServiceLocator) {
            setApplication(context.applicationContext as Application)
            return getConsentStore().data.isGranted()
        }
    }

    /**
     * Compare the current session with the previous one.
     *
     * Returns: true if both are equal.
     */
    fun isSessionActive(context: Context): Boolean {
        with(ServiceLocator) {
            setApplication(context.applicationContext as Application)
            with(getSessionInfo()) {
                return getCurrent() == getPrevious()
            }
        }
    }

    /**
     * Grant the consent for the application.
     *
     * Arguments
     * context: The application context.
     * This starts a service that delivers the consent change.
     */
    fun grantConsent(context: Context) {
        if (!enabled) return
        with(ServiceLocator) {
            setApplication(context.applicationContext as Application)
            getTracker()
            val bundle = Bundle()
            BundleUtils.putTask(bundle, ConsentAction.SET_CONSENT)
            bundle.putBoolean("CONSENT_GIVEN", true)
            setApplication(context.applicationContext as Application)
            if (getVersionInfo().useJobService()) {
                ExecutingJobService.schedule(context, bundle)
            } else {
                val intent = Intent(context, TaskSdkService::class.java)
                intent.putExtras(bundle)
                context.startService(intent)
            }
        }
    }

    /**
     * Revoke the consent for the application.
     *
     * Arguments
     * context: The application context.
     * This starts a service that delivers the consent change.
     */
    fun revokeConsent(context: Context) {
        if (!enabled) return
        with(ServiceLocator) {
            setApplication(context.applicationContext as Application)
            getTracker()
            val bundle = Bundle()
            BundleUtils.putTask(bundle, ConsentAction.SET_CONSENT)
            bundle.putBoolean("CONSENT_GIVEN", false)
            setApplication(context.applicationContext as Application)
            if (getVersionInfo().useJobService()) {
                ExecutingJobService.schedule(context, bundle)
            } else {
                val intent = Intent(context, TaskSdkService::class.java)
                intent.putExtras(bundle)
                context.startService(intent)
            }
        }
    }
}

package com.garlano.mytunerlib

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.PersistableBundle
import org.robolectric.RuntimeEnvironment
import appcontext.ContextHolder
import appcontext.RuntimeOptions
import com.garlano.mytunerlib.broadcastreceiver.ForwardReceiver
import com.garlano.mytunerlib.broadcastreceiver.InterestReceiver
import com.garlano.mytunerlib.broadcastreceiver.MediumReceiver
import com.garlano.mytunerlib.broadcastreceiver.TunerReceiver
import com.garlano.mytunerlib.providers.AppGroupProvider
import com.garlano.mytunerlib.providers.MyTunesAppProvider
import com.garlano.mytunerlib.services.GroupService
import com.garlano.mytunerlib.services.RadioService
import com.google.android.gms.cast.framework.OptionsProvider
import com.tordato.countryradios.R
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import launcher.AppRuntime
import options.OptionsHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scopes.AppScopes
import startup.AppState
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /** Each test starts as a fresh process would: nothing running, runtime not started, holders empty. */
    @Before
    fun freshProcess() {
        awaitAppScope()
        (AppState::class.java.getDeclaredField("started").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        ContextHolder.context = null
        OptionsHolder.options = null
        AppRuntime.provider = null
    }

    private fun awaitAppScope() = runBlocking {
        AppScopes.applicationScope().coroutineContext.job.children.toList().joinAll()
    }

    @Test
    fun appGroupProviderStartsTheRuntimeOnce() {
        Robolectric.buildContentProvider(AppGroupProvider::class.java).create()
        assertNotNull(AppRuntime.provider)
        assertSame(app, ContextHolder.context)
        assertSame(RuntimeOptions.defaults, OptionsHolder.options)
        awaitAppScope()
        assertTrue(AppState.isStarted())

        // Started already: a second provider leaves the context and options as they are.
        OptionsHolder.options = null
        Robolectric.buildContentProvider(AppGroupProvider::class.java).create()
        assertNull(OptionsHolder.options)

        // MyTunesAppProvider's initialisation does nothing.
        ContextHolder.context = null
        Robolectric.buildContentProvider(MyTunesAppProvider::class.java).create()
        assertNull(ContextHolder.context)
    }

    @Test
    fun interestReceiverAutoStartsOnlyOnAutoStartBeforeTheAppStarted() {
        ContextHolder.context = app
        val receiver = InterestReceiver()
        receiver.onReceive(app, Intent("other"))
        awaitAppScope()
        assertFalse(AppState.isStarted())

        app.sendBroadcast(Intent("auto_start").setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        awaitAppScope()
        assertTrue(AppState.isStarted())
    }

    @Test
    fun tunerForwardAndMediumReceiversAreRegisteredAndTakeTheirBroadcasts() {
        for (receiver in listOf(TunerReceiver(), ForwardReceiver(), MediumReceiver())) {
            app.packageManager.getReceiverInfo(ComponentName(app, receiver.javaClass), 0)
            receiver.onReceive(app, Intent(receiver.javaClass.name))
        }
        awaitAppScope()
        assertFalse(AppState.isStarted())
    }

    @Test
    fun radioServiceRunsAsTheScheduledJobAndFinishesIt() {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val extras = PersistableBundle().apply { putString(RadioService::class.java.name, RadioService::class.java.name) }
        scheduler.schedule(
            JobInfo.Builder(7, ComponentName(app, RadioService::class.java)).setExtras(extras).setPeriodic(15 * 60_000L).build()
        )
        val job = scheduler.getPendingJob(7)!!
        val service = Robolectric.buildService(RadioService::class.java).create().get()

        assertTrue(service.onStartJob(parametersOf(job)))
        awaitAppScope()
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
        assertTrue(AppState.isStarted())
        assertSame(app, ContextHolder.context)
    }

    @Test
    fun groupServiceRefusesBinding() {
        app.packageManager.getServiceInfo(ComponentName(app, GroupService::class.java), 0)
        assertThrows(NotImplementedError::class.java) {
            Robolectric.buildService(GroupService::class.java).create().bind()
        }
    }

    @Test
    fun castOptionsProviderGivesTheReceiverIdFromItsStringResource() {
        val metaData = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        val providerClass = metaData.getString("com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME")!!
        val provider = Class.forName(providerClass).getDeclaredConstructor().newInstance() as OptionsProvider

        assertEquals(app.getString(R.string.cast_receiver_app_id), provider.getCastOptions(app).receiverApplicationId)
        assertNull(provider.getAdditionalSessionProviders(app))
    }

    private fun parametersOf(job: JobInfo) =
        JobParameters(null, null, job.id, job.extras, null, null, 0, false, false, false, null, null, null)
}

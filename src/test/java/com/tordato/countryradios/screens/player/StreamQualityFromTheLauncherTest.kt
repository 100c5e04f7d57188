package com.tordato.countryradios.screens.player

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.SessionTransport
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Catalogue
import com.garlano.ituner.media.service2.MediaService2
import com.garlano.ituner.media.service2.SessionRouter
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.DeviceHost
import com.tordato.countryradios.R
import com.tordato.countryradios.screens.main.MainActivity
import media.browser.BrowserConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.util.DataSource
import standin.RealTimeAudioTrack
import standin.StreamServer
import java.time.Duration

/** Job 5 from the launcher: how a tapped station's stream went is recorded; a failing one plays the unavailable sound. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTimeAudioTrack::class])
class StreamQualityFromTheLauncherTest {
    private lateinit var streams: StreamServer
    private lateinit var backend: BackendServer
    /** What the app's MediaPlayers were given to play (only the unavailable sound uses one). */
    private val sounds = mutableListOf<DataSource>()
    private lateinit var service: MediaService2
    private lateinit var session: MediaControllerCompat
    /** The main screen's controller: its commands reach the session. */
    private lateinit var controls: MediaControllerCompat.TransportControls
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        streams = StreamServer(0).start()
        for (station in Catalogue.standard().stations) {
            streams.addStream("/station/" + station.id, 440, 0, station.name + " - Live")
        }
        backend = BackendServer.start(streams.url(""))
        System.setProperty("countryradios.api.url", backend.baseUrl)
        ShadowMediaPlayer.setMediaInfoProvider { source -> sounds += source; ShadowMediaPlayer.MediaInfo(500, 0) }
        // the device is online (errors are recorded only then)
        val connectivity = DeviceHost.app().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
    }

    @After
    fun tearDown() {
        System.clearProperty("countryradios.api.url")
        backend.stop()
        streams.close()
    }

    /** Waits, letting [step] of the app's time pass each round (the player retries a failing stream for about 40 s). */
    private fun waitFor(what: String, step: Long = 10, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            Thread.sleep(20)
        }
    }

    private fun openTheMainScreen() {
        DeviceHost.createProviders()
        service = DeviceHost.bindMediaService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DeviceHost.run(Duration.ofSeconds(2))
        list = activity.findViewById(R.id.recycler_view)
        waitFor("the nationals") { list.childCount > 0 }
        val connection = MainActivity::class.java.getDeclaredField("mediaBrowser").apply { isAccessible = true }
            .get(activity) as BrowserConnection
        waitFor("the connection") { connection.getController() != null }
        SessionTransport.route(activity, connection.getController()!!, service.sessionToken!!, service.SessionCallback())
        session = MediaControllerCompat(activity, service.sessionToken!!)
        controls = connection.getController()!!.transportControls
    }

    private val playEvents get() = CountryRadiosApplication.getInstance().daoSession.getGDAOAppPlayEventDao()

    @Test
    fun anUnreachableStreamReportsTheErrorPlaysTheUnavailableSoundAndIsRecorded() {
        openTheMainScreen()
        streams.close()

        list.getChildAt(0).performClick()
        waitFor("the error", step = 500) { session.playbackState?.state == PlaybackStateCompat.STATE_ERROR }

        assertEquals(1, sounds.size)
        val event = playEvents.loadAll().single()
        assertEquals(false, event.success)
        assertTrue(event.error, event.error.startsWith("Player error"))
        assertEquals("Prairie Country FM", event.title)
        assertTrue(event.stream_url.endsWith("/station/" + event.radio))
    }

    @Test
    fun aGoodStreamIsRecordedAsASuccessWhenItsPlayEnds() {
        openTheMainScreen()
        list.getChildAt(0).performClick()
        waitFor("playing") { session.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        waitFor("the stream title") { SessionRouter(service).metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) != null }
        assertEquals(0L, playEvents.count())

        controls.stop()
        waitFor("stopped") { session.playbackState?.state == PlaybackStateCompat.STATE_STOPPED }

        val event = playEvents.loadAll().single()
        assertEquals(listOf(true, true), listOf(event.success, event.has_metadata))
        assertNotNull(event.play_date)
        assertTrue(sounds.isEmpty())
    }
}

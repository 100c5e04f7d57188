package com.tordato.countryradios.screens.player

import android.media.MediaMetadata
import android.media.session.MediaController
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.SessionTransport
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import backend.Catalogue
import android.support.v4.media.MediaMetadataCompat
import com.garlano.ituner.media.service2.SessionRouter
import com.tordato.countryradios.CountryRadiosApplication
import dao.UserSelectedEntity
import userselected.UserSelectedRepository
import com.tordato.countryradios.DeviceHost
import com.tordato.countryradios.R
import com.tordato.countryradios.common.MiniPlayerFragment
import com.tordato.countryradios.screens.main.MainActivity
import media.browser.BrowserConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import screens.ScreenHost
import standin.RealTimeAudioTrack
import standin.StreamServer
import java.time.Duration

/**
 * Job 1 from the launcher: a tapped station plays from its stream and the mini player shows it; the play asks for the
 * location, goes to the recents, and the song heard is recorded with the backend's id when the user zaps on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RealTimeAudioTrack::class])
class PlayFromTheLauncherTest {
    private lateinit var streams: StreamServer
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        streams = StreamServer(0).start()
        // titled with the first song of the station's playlist, which the backend knows; a station without one is live
        for (station in Catalogue.standard().stations) {
            val title = station.playlist.firstOrNull()?.let { (artist, track) -> "$artist - $track" } ?: station.name + " - Live"
            streams.addStream("/station/" + station.id, 220 + 20 * (station.id % 20).toInt(), 0, title)
        }
        backend = BackendServer.start(streams)
        System.setProperty("countryradios.api.url", backend.baseUrl)
    }

    @After
    fun tearDown() {
        System.clearProperty("countryradios.api.url")
        backend.stop()
        streams.close()
    }

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(20)
        }
    }

    @Test
    fun aTappedStationPlaysAndTheMiniPlayerShowsItThenAZapRecordsTheSong() {
        DeviceHost.createProviders()
        val service = DeviceHost.bindMediaService()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        DeviceHost.run(Duration.ofSeconds(2))
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the nationals") { list.childCount > 0 }

        // the system carries the main screen's commands to the session (Robolectric's controllers pass none on)
        val connection = MainActivity::class.java.getDeclaredField("mediaBrowser").apply { isAccessible = true }
            .get(activity) as BrowserConnection
        waitFor("the connection") { connection.getController() != null }
        SessionTransport.route(activity, connection.getController()!!, service.sessionToken!!, service.SessionCallback())
        val session = MediaControllerCompat(activity, service.sessionToken!!)

        list.getChildAt(0).performClick()
        waitFor("playing") { session.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }

        // and hands the session's metadata to the mini player's controller
        val mini = activity.supportFragmentManager.findFragmentById(R.id.mini_player) as MiniPlayerFragment
        val metadata = SessionRouter(service).metadata!!.mediaMetadata as MediaMetadata
        val controller = shadowOf(mini.mediaController!!.mediaController as MediaController)
        controller.setMetadata(metadata)
        controller.executeOnMetadataChanged(metadata)
        waitFor("the mini player") { mini.binding.crPlayer.visibility == View.VISIBLE }

        assertEquals("Prairie Country FM", mini.binding.tvTitle.text.toString())
        assertEquals(R.drawable.mytuner_vec_pause, shadowOf((mini.binding.ibIconPlay as ImageView).drawable).createdFromResId)
        ScreenHost.screenshot(activity.window.decorView, "playing-from-the-launcher")

        // the service told the main screen that the play started: the location is asked for
        waitFor("the location prompt") { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(21845, shadowOf(activity).lastRequestedPermission.requestCode)

        // the song the backend knows, then a zap to the second station
        waitFor("the song") { SessionRouter(service).metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Open Road" }
        list.getChildAt(1).performClick()
        val songs = CountryRadiosApplication.getInstance().daoSession.getGDAOAppSongEventDao()
        waitFor("the song event") { songs.count() > 0 }
        val song = songs.loadAll().single()
        assertEquals(listOf(101L, 101_000L, "Lena Hart - Open Road", true), listOf(song.radio, song.song, song.metadata, song.was_zapping))
        val recents = UserSelectedRepository.getRecents(CountryRadiosApplication.getInstance().daoSession, listOf(UserSelectedEntity.Type.RADIO))
        assertEquals(listOf(102L, 101L), recents.map { it.getId() })
    }
}

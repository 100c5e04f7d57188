package com.garlano.ituner.media.service2

import android.os.Bundle
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import org.robolectric.RuntimeEnvironment
import com.garlano.ituner.media.service2.dependencies.playable.ResolvedPlayable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StreamServer

@RunWith(RobolectricTestRunner::class)
@Config(application = PlaybackTestApplication::class)
class MediaService2Test {
    private lateinit var server: StreamServer
    private lateinit var controller: MediaControllerCompat
    private lateinit var transport: SessionRouter
    private val app get() = RuntimeEnvironment.getApplication() as PlaybackTestApplication

    @Before
    fun setUp() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        server = StreamServer(0).start()
        server.addStream("/one", 440, 20, "Artist One - Song One")
        app.playables["Radio:1"] = ResolvedPlayable("Radio:1", "Station One", "Country hits", null, server.url("/one"))
        val service = Robolectric.buildService(MediaService2::class.java).create().get()
        controller = MediaControllerCompat(app, service.sessionToken!!)
        transport = SessionRouter(service)
    }

    @After
    fun tearDown() = server.close()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; state=${controller.playbackState}")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun playsAStationFromItsStreamWithTheIcyTitle() {
        transport.playFromMediaId("Radio:1", Bundle().apply { putString("tordato.STATISTICS", "TEST") })
        waitFor("playing") { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        val metadata = transport.metadata!!
        assertEquals("Station One", metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE).toString())
        assertEquals("Country hits", metadata.getText(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE).toString())
        waitFor("icy title") { transport.metadata?.getString(MediaMetadataCompat.METADATA_KEY_TITLE) == "Song One" }
        assertEquals("Artist One", transport.metadata!!.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
    }
}

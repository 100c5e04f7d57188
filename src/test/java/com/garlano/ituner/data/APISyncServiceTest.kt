package com.garlano.ituner.data

import backend.BackendRule
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent
import com.garlano.mytuner.dataprovider.db.objects.StreamWrapper
import com.tordato.countryradios.CountryRadiosApplication
import model.Country
import model.Station
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class APISyncServiceTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun syncBringsTheCatalogueSendsSongAndPlayEventsAndStops() {
        val app = CountryRadiosApplication.getInstance()
        val token = API.registerDevice("countryradios", "1.0")!!.get()!!.deviceToken!!
        Preferences.setDeviceToken(token)
        val songs = app.getDaoSession().getGDAOAppSongEventDao()
        songs.insert(GDAOAppSongEvent(null, 203L, 7L, "Ivo Brandt - Northbound", false, "2026-01-01 10:00:00", "2026-01-01 10:03:00"))
        StreamWrapper(301L, "http://127.0.0.1:9/301").reportError(app.getDaoSession(), "Player error", "Radio 301", "RADIOLIST:1")

        val controller = Robolectric.buildService(APISyncService::class.java).create().startCommand(0, 1)
        val service = shadowOf(controller.get())
        assertNotNull(service.lastForegroundNotification)
        val deadline = System.currentTimeMillis() + 10_000
        while (!service.isStoppedBySelf && System.currentTimeMillis() < deadline) Thread.sleep(20)

        assertTrue(service.isStoppedBySelf)
        val db = app.getDatabase()
        val spain = Country.getByCode(db, "es")!!
        assertEquals(listOf("Catalonia", "Madrid"), Country.getRegions(db, spain.id).map { it.name })
        assertEquals(listOf(301L, 302L, 303L, 304L), Station.getPopularForCountry(db, spain.id, -1).map { it.id })
        val upload = backend.server.statsUploads.getValue(token).single()
        assertEquals(listOf("Ivo Brandt - Northbound"), (upload["songs"] as List<*>).map { (it as Map<*, *>)["metadata"] })
        assertEquals(listOf(301L to false), (upload["plays"] as List<*>).map { (it as Map<*, *>).let { p -> (p["radio_id"] as Number).toLong() to p["success"] } })
        assertEquals(listOf(0L, 0L), listOf(songs.count(), app.getDaoSession().getGDAOAppPlayEventDao().count()))
    }
}

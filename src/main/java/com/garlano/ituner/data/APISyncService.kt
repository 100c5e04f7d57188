package com.garlano.ituner.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import app.data.DataProvider
import com.garlano.ituner.application.AppSettingsManager
import com.garlano.ituner.preference.Preferences
import com.garlano.mytuner.dataprovider.api.API
import com.garlano.mytuner.dataprovider.api.CatalogueResponse
import com.garlano.mytuner.dataprovider.api.SyncStatsBody
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppPlayEvent
import com.garlano.mytuner.dataprovider.db.greendao.GDAOAppSongEvent
import com.garlano.mytuner.dataprovider.events.DataEvents
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import model.Country
import model.Genre
import model.Station
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Started in the foreground by the main screen: brings the backend's catalogue (countries with their regions,
 * genres, stations) into the local store (then sends FINISH_UPDATE_DB), sends the song and play events recorded since the last sync (SyncStatsBody), then
 * stops itself. When the backend cannot be reached the store keeps what it had.
 */
class APISyncService : Service() {
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "api-sync") }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ServiceCompat.startForeground(this, NOTIFICATION_ID, buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        worker.execute {
            try {
                syncCatalogue()
                sendStats()
            } finally {
                stopSelf(startId)
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        worker.shutdown()
        super.onDestroy()
    }

    /** Replaces the store's catalogue with the backend's; false (store untouched) when any part is missing. */
    fun syncCatalogue(): Boolean {
        val countries = API.countries() ?: return false
        val genres = API.genres() ?: return false
        val stations = API.stations(null, null, null, -1) ?: return false
        val db = CountryRadiosApplication.getInstance().getDatabase().writableDatabase
        db.beginTransaction()
        try {
            listOf("station_genres", "stations", "genres", "countries").forEach { db.delete(it, null, null) }
            val countryIds = HashMap<String, Long>()
            for (country in countries.countries) {
                countryIds[country.code.uppercase()] = country.id
                Country.insertOrReplace(db, Country(country.id, country.code, country.name, null, country.requiresToken))
                country.regions.forEach { Country.insertOrReplace(db, Country(it.id, it.code, it.name, country.id, false)) }
            }
            genres.genres.forEach { Genre.insertOrReplace(db, Genre(it.id, it.name)) }
            for (station in stations.stations) {
                val countryId = countryIds[station.countryCode?.uppercase()] ?: continue
                Station.insertOrReplace(db, toStation(station, countryId), station.genreIds)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        DataEvents.send(DataEvents.FINISH_UPDATE_DB)
        return true
    }

    /** Sends the stored song and play events; they are dropped from the store once the backend has them. */
    fun sendStats(): Boolean {
        val deviceToken = Preferences.getDeviceToken()
        if (deviceToken.isNullOrEmpty()) return false
        val dao = CountryRadiosApplication.getInstance().getDaoSession().getGDAOAppSongEventDao()
        val playDao = CountryRadiosApplication.getInstance().getDaoSession().getGDAOAppPlayEventDao()
        val events = dao.loadAll()
        val plays = playDao.loadAll()
        if (events.isEmpty() && plays.isEmpty()) return false
        val body = SyncStatsBody(
            appCodename = AppSettingsManager.getInstance().appCodename,
            appVersion = CountryRadiosApplication.getInstance().versionName.orEmpty(),
            deviceToken = deviceToken,
            userToken = DataProvider.getToken()?.value,
            playbackStats = plays.filter { it.radio != null }.map { playStats(it) }.ifEmpty { null },
            songStats = events.map { songStats(it) },
            usageStats = null,
            podcastStats = plays.filter { it.episode != null }.map { playStats(it) }.ifEmpty { null },
            volumeChangeStats = null,
        )
        API.syncStats(body) ?: return false
        dao.deleteInTx(events)
        playDao.deleteInTx(plays)
        return true
    }

    private fun playStats(event: GDAOAppPlayEvent): HashMap<String, Any> = hashMapOf<String, Any>().apply {
        event.radio?.let { put("radio_id", it) }
        event.episode?.let { put("podcast_episode_id", it) }
        event.stream_url?.let { put("stream_url", it) }
        event.success?.let { put("success", it) }
        event.error?.let { put("error", it) }
        event.title?.let { put("title", it) }
        event.open_source?.let { put("open_source", it) }
        event.start_date?.let { put("start_date", it) }
        event.play_date?.let { put("play_date", it) }
        event.has_metadata?.let { put("has_metadata", it) }
        event.play_time?.let { put("play_time", it) }
    }

    private fun songStats(event: GDAOAppSongEvent): HashMap<String, Any> = hashMapOf<String, Any>().apply {
        event.radio?.let { put("radio_id", it) }
        event.song?.let { put("song_id", it) }
        event.start_date?.let { put("start_date", it) }
        event.end_date?.let { put("end_date", it) }
        event.was_zapping?.let { put("was_zapping", it) }
        event.metadata?.let { put("metadata", it) }
    }

    private fun toStation(station: CatalogueResponse.APIStation, countryId: Long) = Station(
        station.id, station.name, countryId, station.regionId, station.artworkUrl, station.streamUrl, station.popularity, station.frequency
    )

    private fun buildNotification() = NotificationCompat.Builder(this, getString(R.string.sync_notification_channel))
        .setSmallIcon(android.R.drawable.stat_notify_sync)
        .setContentTitle(getString(R.string.sync_notification_title))
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setOngoing(true)
        .build()
        .also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getSystemService(NotificationManager::class.java).createNotificationChannel(
                    NotificationChannel(getString(R.string.sync_notification_channel), getString(R.string.sync_notification_channel_name),
                        NotificationManager.IMPORTANCE_LOW)
                )
            }
        }

    companion object {
        private const val NOTIFICATION_ID = 4107
    }
}

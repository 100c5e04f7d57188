package com.garlano.ituner.media.service2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.session.MediaControllerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.preference.PreferenceManager
import com.garlano.ituner.application.activities.AlarmActivity
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import dao.UserSelectedEntity
import media.browser.BrowserConnection
import model.Station
import userselected.UserSelectedRepository

/**
 * Rings the alarm: in the foreground (its notification opens the alarm screen over the lock screen) it asks
 * MediaService2 to play the alarm's station and opens AlarmActivity, which stops this service once it is connected
 * to the player.
 */
class AlarmService : Service() {

    private var connection: BrowserConnection? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val alarmScreen = Intent(this, AlarmActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startInForeground(PendingIntent.getActivity(this, 0, alarmScreen, PendingIntent.FLAG_IMMUTABLE))
        val mediaId = alarmStation()?.getMediaID()
        if (mediaId != null && connection == null) {
            val player = BrowserConnection(this, MediaService2::class.java)
            player.setCallback(object : BrowserConnection.ConnectionCallback {
                override fun onConnected2(controller: MediaControllerCompat) {
                    controller.transportControls.playFromMediaId(
                        mediaId, Bundle().apply { putString(MediaService2.EXTRA_STATISTICS, "ALARM") }
                    )
                }

                override fun onDisconnected() {
                    connection = null
                }
            })
            connection = player
            player.connect2()
        }
        startActivity(alarmScreen)
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        connection?.disconnect2()
        connection = null
        super.onDestroy()
    }

    /**
     * The chosen station; when none was chosen, a random favourite station, else the one played last.
     */
    private fun alarmStation(): Station? {
        val session = CountryRadiosApplication.getInstance().getDaoSession()
        val chosen = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.pref_key_alarm_station), "0")?.toLongOrNull() ?: 0L
        if (chosen != 0L) Station.get(session, chosen)?.let { return it }
        val radios = listOf(UserSelectedEntity.Type.RADIO)
        val favourite = UserSelectedRepository.getFavorites(session, radios).randomOrNull()
        val entity = favourite ?: UserSelectedRepository.getRecents(session, radios).firstOrNull() ?: return null
        return Station.get(session, entity.getId())
    }

    private fun startInForeground(contentIntent: PendingIntent) {
        val manager = getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.alarm_channel), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(getString(R.string.alarm_title, getString(R.string.app_name)))
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(contentIntent)
            .setFullScreenIntent(contentIntent, true)
            .build()
        ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, FOREGROUND_TYPE)
    }

    companion object {
        private const val CHANNEL = "alarm"
        private const val NOTIFICATION_ID = 1111
        // The service is there to start the station playing.
        private val FOREGROUND_TYPE =
            if (Build.VERSION.SDK_INT >= 29) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK else 0
    }
}

package com.tordato.countryradios.notifications.recentcontent

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.tordato.countryradios.CountryRadiosApplication
import com.tordato.countryradios.R
import dao.UserSelectedEntity
import java.util.concurrent.TimeUnit
import model.Station
import userselected.UserSelectedRepository

/** Once a day, suggests the station the user listened to last, as a notification that plays it when tapped. */
object RecentContentNotifications {
    const val WORK_NAME = "recent_content_notification"
    const val CHANNEL = "recent_content"
    const val NOTIFICATION_ID = 2201

    fun schedule(application: Application) {
        val request = PeriodicWorkRequestBuilder<RecentContentWorker>(1, TimeUnit.DAYS)
            .setInitialDelay(1, TimeUnit.DAYS)
            .build()
        WorkManager.getInstance(application).enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    class RecentContentWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            val app = applicationContext as CountryRadiosApplication
            val recent = UserSelectedRepository.getRecents(app.getDaoSession(), listOf(UserSelectedEntity.Type.RADIO))
                .firstNotNullOfOrNull { Station.getById(app.getDatabase(), it.id) } ?: return Result.success()
            if (!NotificationManagerCompat.from(app).areNotificationsEnabled()) return Result.success()
            val manager = app.getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, app.getString(R.string.recent_content_channel), NotificationManager.IMPORTANCE_LOW)
            )
            val open = Intent(Intent.ACTION_VIEW, Uri.parse("countryradios://station/${recent.id}")).setPackage(app.packageName)
            val notification = NotificationCompat.Builder(app, CHANNEL)
                .setSmallIcon(R.drawable.ic_nationals)
                .setContentTitle(app.getString(R.string.recent_content_title))
                .setContentText(recent.displayName)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, 0, open, PendingIntent.FLAG_IMMUTABLE))
                .build()
            manager.notify(NOTIFICATION_ID, notification)
            app.getAnalyticsManager().trackShowSuggestionsNotification()
            return Result.success()
        }
    }
}

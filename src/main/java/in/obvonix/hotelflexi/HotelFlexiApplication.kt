/*
 * Registers the app's notification channels once when the process starts, so notifications can
 * later be posted to them by id. Three channels are built with falling importance: a siren channel
 * with its own alarm sound and vibration, a default-importance reservations channel, and a
 * low-importance housekeeping channel.
 */
package `in`.obvonix.hotelflexi

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log

class HotelFlexiApplication : Application() {

    companion object {
        const val TAG = "HotelFlexiApp"
        
        // Notification Channels for Android 8+ sirens and separation of duties
        const val CHANNEL_SIREN = "channel_siren_alerts"
        const val CHANNEL_RESERVATIONS = "channel_reservations"
        const val CHANNEL_HOUSEKEEPING = "channel_housekeeping"
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
        Log.i(TAG, "HotelFlexi Native Android Application initialized.")
    }

    /**
     * Android keeps a channel's importance, sound and vibration once the channel exists on a
     * device. Re-running this on each start only refreshes names and descriptions, so changing
     * those settings needs a new channel id.
     */
    private fun createNotificationChannels() {
        // Without a NotificationManager, no channel is created and the method returns silently.
        val notificationManager = getSystemService(NotificationManager::class.java) ?: return

        // Define a high-priority audio channel attributed for the critical front desk sirens
        val sirenSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            
        // The siren sound falls back from the default alarm tone to the default notification tone,
        // and if both are null the channel plays no sound. USAGE_ALARM plays it as an alarm rather
        // than as a plain notification.
        val audioAttributes = AudioAttributes.Builder()
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .setUsage(AudioAttributes.USAGE_ALARM)
            .build()

        val channels = listOf(
            NotificationChannel(
                CHANNEL_SIREN,
                "Urgent Front Desk Sirens",
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = "Critical front desk alerts, guest sirens, and urgent assistance requests"
                enableVibration(true)
                // The pattern alternates off and on times in milliseconds: no delay, buzz 500,
                // pause 200, buzz 500, pause 200, buzz 800, for 2200 ms in all.
                vibrationPattern = longArrayOf(0, 500, 200, 500, 200, 800)
                setSound(sirenSoundUri, audioAttributes)
            },
            NotificationChannel(
                CHANNEL_RESERVATIONS,
                "Reservations & Check-Ins",
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = "New OTA bookings, direct reservations, check-ins, and cancellations"
                enableVibration(true)
            },
            NotificationChannel(
                CHANNEL_HOUSEKEEPING,
                "Housekeeping & Rooms",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "Room cleaning status updates and maintenance tickets"
            }
        )

        notificationManager.createNotificationChannels(channels)
    }
}

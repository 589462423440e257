package `in`.obvonix.hotelflexi.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import `in`.obvonix.hotelflexi.HotelFlexiApplication
import `in`.obvonix.hotelflexi.MainActivity
import `in`.obvonix.hotelflexi.R
import `in`.obvonix.hotelflexi.data.repository.HotelRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HotelFlexiFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "HotelFlexiFCM"
    }

    /**
     * Fires when Firebase issues or updates the device registration token.
     * Reports the newly assigned token to the backend through the repository.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "New FCM Device Registration Token received")

        val repository = HotelRepository(applicationContext)
        // This scope is not tied to the service, so the upload can outlive it and nothing cancels
        // or retries it.
        CoroutineScope(Dispatchers.IO).launch {
            repository.registerFcmToken(token)
        }
    }

    /**
     * Fires when a cloud message is delivered to the app and shows it as a notification.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "Inbound FCM Message From: ${remoteMessage.from}, data: ${remoteMessage.data}")

        // Extract payload fields
        val data = remoteMessage.data
        val type = data["type"] ?: "general"
        // The notification block wins over the data payload, which wins over fixed defaults, so
        // both payload shapes produce a visible notification.
        val title = remoteMessage.notification?.title ?: data["title"] ?: "HotelFlexi Notification"
        // "message" is checked before "body", so a payload with both shows "message".
        val body = remoteMessage.notification?.body ?: data["message"] ?: data["body"] ?: "New update available"
        val roomNumber = data["room_number"]
        val reservationId = data["reservation_id"]

        showNativeNotification(type, title, body, roomNumber, reservationId)
    }

    /**
     * Constructs and displays a native external Android push notification with custom sounds and priorities.
     */
    private fun showNativeNotification(
        type: String,
        title: String,
        body: String,
        roomNumber: String?,
        reservationId: String?
    ) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Construct Launch Intent to open the app
        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("notification_type", type)
            putExtra("room_number", roomNumber)
            putExtra("reservation_id", reservationId)
        }
        
        // The arrival time in milliseconds is also the notification id, so each message gets its
        // own notification and intent.
        val requestCode = System.currentTimeMillis().toInt()
        // With FLAG_UPDATE_CURRENT, an intent sharing this request code has its extras overwritten
        // by the newest message.
        val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(this, requestCode, intent, pendingFlags)

        // Direct dynamic channel maps
        val targetChannel = when (type) {
            "reservation", "booking", "checkin", "checkout" -> HotelFlexiApplication.CHANNEL_RESERVATIONS
            "siren_alert", "urgent", "guest_complaint", "self_checkin" -> HotelFlexiApplication.CHANNEL_SIREN
            else -> HotelFlexiApplication.CHANNEL_HOUSEKEEPING
        }

        // Deliver audio-alarm tones for high-priority alarm messages
        val isAlarm = targetChannel == HotelFlexiApplication.CHANNEL_SIREN
        // Devices with no alarm tone fall back to the notification tone; the result can still be
        // null.
        val soundAlarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // Build Native Notification
        val builder = NotificationCompat.Builder(this, targetChannel)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(if (isAlarm) NotificationCompat.PRIORITY_MAX else NotificationCompat.PRIORITY_DEFAULT)

        if (isAlarm) {
            builder.setCategory(NotificationCompat.CATEGORY_ALARM)
                .setSound(soundAlarmUri)
                .setVibrate(longArrayOf(0, 500, 200, 500, 200, 800))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        }

        notificationManager.notify(requestCode, builder.build())
    }
}

/*
 * Tests the push side without the UI. HotelFlexiFirebaseMessagingService is built with
 * Robolectric, and its callbacks are called directly as Firebase would call them. Notifications
 * are read back through the shadow NotificationManager. show() clears them and expects exactly one
 * per message, and data() builds data-only messages. Sign-in goes through HotelRepository.login,
 * so token registration can be checked on the object Backend.fresh() returned and in
 * SessionManager.
 */
package `in`.obvonix.hotelflexi

import android.app.Notification
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.data.repository.SessionManager
import `in`.obvonix.hotelflexi.service.HotelFlexiFirebaseMessagingService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Background push: channels made at app start, FCM tokens stored and registered, FCM messages shown. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val backend = Backend.fresh()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * getSystemService is declared nullable, hence the !!.
     */
    private val notifications = app.getSystemService(NotificationManager::class.java)!!
    /**
     * create() runs the service's onCreate; get() returns the instance the tests call onNewToken
     * and onMessageReceived on.
     */
    private val service = Robolectric.buildService(HotelFlexiFirebaseMessagingService::class.java).create().get()

    /**
     * Signs in through the repository, not the UI, and fails the test at once if the login Result
     * is not a success.
     */
    private fun signIn() =
        assertTrue(runBlocking { HotelRepository(app).login("desk@seaview.test", "Tide#2026") }.isSuccess)

    /** Delivers [message] as Firebase would and returns the one notification it posted. */
    private fun show(message: RemoteMessage): Notification {
        // Clearing first lets single() prove this message posted exactly one notification; it
        // throws on zero or several.
        notifications.cancelAll()
        service.onMessageReceived(message)
        return shadowOf(notifications).allNotifications.single()
    }

    /** The title and body the notification shows. */
    private fun texts(n: Notification) = shadowOf(n).contentTitle.toString() to shadowOf(n).contentText.toString()

    /**
     * The builder only adds data entries, so the message has no notification block and the service
     * must take every text from the data map.
     */
    private fun data(vararg pairs: Pair<String, String>) =
        RemoteMessage.Builder("x@fcm.googleapis.com").apply { pairs.forEach { addData(it.first, it.second) } }.build()

    @Test
    fun appStartCreatesTheThreeChannels() {
        // Nothing in this test creates channels; they must already exist from the Application's
        // start under Robolectric.
        val siren = notifications.getNotificationChannel("channel_siren_alerts")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, siren.importance)
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), siren.sound)
        assertEquals(AudioAttributes.USAGE_ALARM, siren.audioAttributes.usage)
        // A standard vibration pattern: no delay, then 500 ms on, 200 off, 500 on, 200 off, 800
        // on.
        assertArrayEquals(longArrayOf(0, 500, 200, 500, 200, 800), siren.vibrationPattern)
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel("channel_reservations").importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW, notifications.getNotificationChannel("channel_housekeeping").importance)
    }

    @Test
    fun newTokenIsStoredAndRegisteredForTheSignedInUser() {
        signIn()
        service.onNewToken("fcm-desk-1")
        // Registration runs asynchronously, so this polls until the backend lists the token for
        // usr_77, the account that signIn() uses.
        Backend.awaitMain { backend.pushTokens("usr_77") == listOf("fcm-desk-1") }
        assertEquals("fcm-desk-1", SessionManager(app).getFcmToken())
    }

    @Test
    fun tokenReceivedBeforeSignInIsSentAtSignIn() {
        service.onNewToken("fcm-early")
        Backend.awaitMain { SessionManager(app).getFcmToken() == "fcm-early" }
        // With no one signed in, the token is only stored locally; the backend has none.
        assertEquals(emptyList<String>(), backend.pushTokens("usr_77"))
        signIn()
        // No wait is needed here: login returns only after sending the stored token.
        assertEquals(listOf("fcm-early"), backend.pushTokens("usr_77"))
    }

    @Test
    fun sirenMessageIsShownAsAlarmAndOpensTheConsole() {
        val n = show(data("type" to "siren_alert", "title" to "Smoke alarm", "message" to "Room 507 needs help",
            "room_number" to "507", "reservation_id" to "rsv_9004"))
        assertEquals("Smoke alarm" to "Room 507 needs help", texts(n))
        assertEquals("channel_siren_alerts", n.channelId)
        assertEquals(Notification.CATEGORY_ALARM, n.category)
        // PRIORITY_MAX is deprecated in favour of channel importance but is still checked on the
        // notification itself.
        @Suppress("DEPRECATION") assertEquals(Notification.PRIORITY_MAX, n.priority)

        // The shadow exposes the Intent the PendingIntent wraps, so its target and extras can be
        // inspected.
        val tap = shadowOf(n.contentIntent)
        assertTrue(tap.isActivityIntent)
        assertEquals(MainActivity::class.java.name, tap.savedIntent.component?.className)
        assertEquals("siren_alert", tap.savedIntent.getStringExtra("notification_type"))
        assertEquals("507", tap.savedIntent.getStringExtra("room_number"))
        assertEquals("rsv_9004", tap.savedIntent.getStringExtra("reservation_id"))
    }

    @Test
    fun messageTypeNamesTheChannel() {
        for (type in listOf("reservation", "booking", "checkin", "checkout")) {
            val n = show(data("type" to type))
            // Passing the type as the assertion message names the failing type in the report.
            assertEquals(type, "channel_reservations", n.channelId)
            assertNull(type, n.category)
        }
        for (type in listOf("urgent", "guest_complaint", "self_checkin")) {
            val n = show(data("type" to type))
            assertEquals(type, "channel_siren_alerts", n.channelId)
            assertEquals(type, Notification.CATEGORY_ALARM, n.category)
        }
        assertEquals("channel_housekeeping", show(data("type" to "room_cleaned")).channelId)
        val untyped = show(data("title" to "Linen delivered"))
        assertEquals("channel_housekeeping", untyped.channelId)
        // A message with no type still gets "general" as its notification_type extra.
        assertEquals("general", shadowOf(untyped.contentIntent).savedIntent.getStringExtra("notification_type"))
    }

    @Test
    fun titleAndBodyComeFromNotificationThenDataThenDefaults() {
        // With gcm.n.e set, the gcm.n.* keys form the message's notification block, which
        // RemoteMessage.getNotification() exposes; the plain keys stay in the data map.
        val block = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Block title")
            putString("gcm.n.body", "Block body")
            putString("title", "Data title")
            putString("message", "Data message")
        })
        // The notification block wins over the data title and message.
        assertEquals("Block title" to "Block body", texts(show(block)))
        // In the data map, "message" wins over "body".
        assertEquals("T" to "M", texts(show(data("title" to "T", "message" to "M", "body" to "B"))))
        // Without a title, the default title is used, while "body" still supplies the text.
        assertEquals("HotelFlexi Notification" to "Only body", texts(show(data("body" to "Only body"))))
        // An empty message falls back to both defaults.
        assertEquals("HotelFlexi Notification" to "New update available", texts(show(data())))
    }
}

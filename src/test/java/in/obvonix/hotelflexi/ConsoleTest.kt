/*
 * Drives MainActivity under Robolectric against the backend reset by Backend.fresh, checking what
 * the user sees, what the backend records and whether the siren plays. Small helpers read visible
 * TextViews, click by exact label, read the siren engine by reflection, and advance the main
 * looper so that network answers and delayed polls run. Each test launches its own console. Waits
 * go through Backend.awaitMain, since results arrive from client threads and only appear once the
 * main looper is idled.
 */
package `in`.obvonix.hotelflexi

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** The staff console (MainActivity, the launcher) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConsoleTest {
    /**
     * A property initialiser, so JUnit's new instance per test reseeds the backend before each
     * test.
     */
    private val stub = Backend.fresh()

    init {
        // The device's alarm tone, which the siren plays.
        val alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // Gives the shadow player a 3000 ms tone with no preparation delay for the alarm URI, so
        // prepare and start in HotelFlexiSirenEngine succeed and isPlaying can become true.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), alarm), ShadowMediaPlayer.MediaInfo(3000, 0))
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out before a test reads them.
     */
    private fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** The texts of the views a user sees now. */
    private fun shownTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // isShown is false when the view or any ancestor is hidden, so returning here skips
            // whole hidden subtrees; texts are collected depth-first in child order.
            if (!view.isShown) return
            if (view is TextView) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return texts
    }

    private fun awaitText(activity: Activity, text: String) = Backend.awaitMain { text in shownTexts(activity) }

    private fun click(activity: Activity, label: String) {
        val views = ArrayList<View>()
        activity.window.decorView.findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT)
        // The exact comparison matters because findViewsWithText matches case-insensitive
        // substrings: a search for "Mute" also returns the "Unmute" button. first throws if no
        // shown view matches.
        views.first { it.isShown && (it as TextView).text == label }.performClick()
    }

    private fun siren(activity: MainActivity) =
        MainActivity::class.java.getDeclaredField("sirenEngine").apply { isAccessible = true }.get(activity) as HotelFlexiSirenEngine

    /**
     * Advances the main looper's clock by four seconds and runs every message due in that span,
     * which the tests use to let the console reach its next poll.
     */
    private fun nextPoll() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

    @Test
    fun pollShowsFirstSirenAndSoundsIt() {
        val console = launch().get()
        awaitText(console, "🚨 URGENT DISPATCH: ROOM 504")
        assertTrue(stub.complaint("cmp_41")!!["description"].toString() in shownTexts(console))
        assertTrue(siren(console).isPlaying)
    }

    @Test
    fun pickSilencesAcknowledgesAndNextPollDropsIt() {
        val console = launch().get()
        awaitText(console, "🚨 URGENT DISPATCH: ROOM 504")
        // One click both silences and acknowledges: the siren check is immediate, while the toast
        // and the backend record arrive after the network call.
        click(console, "Pick & Silence Siren")
        assertFalse(siren(console).isPlaying)
        Backend.awaitMain { ShadowToast.getTextOfLatestToast() == "Siren silenced and task claimed!" }
        assertEquals("Staff Member", stub.complaint("cmp_41")!!["acknowledged_by"])
        awaitText(console, "🚨 URGENT DISPATCH: ROOM 507")

        // With the last siren picked, the list is empty: the card hides and nothing sounds.
        click(console, "Pick & Silence Siren")
        Backend.awaitMain { shownTexts(console).none { it.startsWith("🚨") } }
        // After a further poll the card must still be hidden and the siren silent, not revived by
        // the emptied list.
        nextPoll()
        Backend.awaitMain { !siren(console).isPlaying && shownTexts(console).none { it.startsWith("🚨") } }
    }

    @Test
    fun muteSilencesAndSurvivesRestart() {
        val first = launch()
        awaitText(first.get(), "🚨 URGENT DISPATCH: ROOM 504")
        click(first.get(), "Mute")
        assertFalse(siren(first.get()).isPlaying)
        assertTrue("Unmute" in shownTexts(first.get()))
        // The first activity is fully destroyed, so the muted state seen by the second launch must
        // have been stored outside the activity.
        first.pause().stop().destroy()

        val second = launch().get()
        awaitText(second, "🚨 URGENT DISPATCH: ROOM 504")
        assertTrue("Unmute" in shownTexts(second))
        assertFalse(siren(second).isPlaying)
        click(second, "Unmute")
        assertTrue(siren(second).isPlaying)
        assertTrue("Mute" in shownTexts(second))
    }

    @Test
    fun doneClearsNotificationsUntilCaughtUp() {
        val console = launch().get()
        awaitText(console, stub.notification("ntf_3")!!["title"].toString())
        assertTrue(stub.notification("ntf_1")!!["message"].toString() in shownTexts(console))
        // Each click removes one of the three seeded notifications from the screen at once; the
        // backend's read flags are awaited afterwards.
        repeat(3) { click(console, "Done ✓") }
        assertTrue("✓ No active notifications. All caught up!" in shownTexts(console))
        Backend.awaitMain { (1..3).all { stub.notification("ntf_$it")!!["read"] == true } }
        assertTrue(shownTexts(console).none { it == "Done ✓" })
    }

    @Test
    fun roomsShowFirstSixAndMarkCleanUpdatesBackend() {
        val console = launch().get()
        awaitText(console, "Room 506")
        assertFalse("Room 507" in shownTexts(console))
        // Badges in screen order for the six rooms shown; room 507 is absent, so the list is
        // capped at six.
        assertEquals(listOf("CLEAN", "CLEAN", "DIRTY / NEEDS CLEAN", "DIRTY / NEEDS CLEAN", "CLEAN", "CLEAN"),
            shownTexts(console).filter { it == "CLEAN" || it == "DIRTY / NEEDS CLEAN" })
        click(console, "Mark Clean")  // room 503, the first dirty one
        Backend.awaitMain { ShadowToast.getTextOfLatestToast() == "Room 503 updated to clean" }
        assertEquals(true, stub.room("rm_503")!!["is_clean"])
        Backend.awaitMain { shownTexts(console).count { it == "DIRTY / NEEDS CLEAN" } == 1 }
    }

    @Test
    fun openPmsStartsLauncherActivity() {
        val console = launch().get()
        click(console, "Open Full PMS Dashboard →")
        assertEquals(LauncherActivity::class.java.name, shadowOf(console).nextStartedActivity.component!!.className)
    }

    @Test
    fun notificationPermissionGatesWelcomeNotification() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val console = launch().get()
        // The console asks for POST_NOTIFICATIONS on launch and posts nothing until the result
        // arrives; 1001 is the request code this test passes back.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(console).lastRequestedPermission.requestedPermissions[0])
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        console.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("⚠️ Notifications blocked"))
        assertTrue(shadowOf(manager).allNotifications.isEmpty())

        console.onRequestPermissionsResult(1001, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // A granted result posts the welcome notification under id 101.
        val welcome = shadowOf(manager).getNotification(101)
        assertEquals("HotelFlexi Mobile Connected", shadowOf(welcome).contentTitle)
        // Posted on a channel the application creates, so Android 8+ shows it.
        assertTrue(manager.getNotificationChannel(welcome.channelId) != null)
    }

    @Test
    fun backendDownShowsNoSirenAndUpdateFailsWithToast() {
        val console = launch().get()
        awaitText(console, "Room 506")
        Backend.whileStopped {
            click(console, "Mark Clean")
            Backend.awaitMain { ShadowToast.getTextOfLatestToast()?.startsWith("Failed: ") == true }
            nextPoll()

            val offline = launch().get()
            nextPoll()
            // The sleep lets the client threads finish failing before the looper is idled to
            // deliver their results.
            Thread.sleep(300)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(shownTexts(offline).none { it.startsWith("🚨") })
            assertFalse(siren(offline).isPlaying)
            assertNull(shownTexts(offline).firstOrNull { it == "Room 501" })
        }
    }
}

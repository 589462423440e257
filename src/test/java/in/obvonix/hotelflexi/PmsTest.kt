/*
 * Holds helpers shared with PmsSignInTest: the PmsRule alias, session() and reopen(). Below them
 * are the dashboard-centred tests. Each test signs in, then moves around with tab(), overview()
 * and scrollTo(). Each checks what the screen shows against the object Backend.fresh() returned,
 * which it reads through room(), reservation() and similar lookups after an action. The last test
 * wraps its steps in Backend.whileStopped to check what the dashboard and HotelRepository do when
 * requests fail.
 */
package `in`.obvonix.hotelflexi

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.assertCountEquals
import androidx.lifecycle.Lifecycle
import androidx.test.ext.junit.rules.ActivityScenarioRule
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.data.repository.SessionManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Names the exact type createAndroidComposeRule<LauncherActivity>() returns, so reopen() can
 * extend the rule that both test classes declare.
 */
typealias PmsRule = AndroidComposeTestRule<ActivityScenarioRule<LauncherActivity>, LauncherActivity>

/** The app's saved session, as the next LauncherActivity will read it. */
fun session() = SessionManager(RuntimeEnvironment.getApplication())

/** Closes the PMS and starts LauncherActivity anew, with no saved instance state, as the launcher would. */
fun PmsRule.reopen() {
    // Finishes the activity the rule started; the scenario's activity is not used after this.
    activityRule.scenario.moveToState(Lifecycle.State.DESTROYED)
    // setup() takes the new activity through create, start and resume with a null Bundle, so it
    // can only choose its screen from persisted data such as the SessionManager prefs.
    Robolectric.buildActivity(LauncherActivity::class.java).setup()
}

/** The full PMS after sign-in: navigation, dashboard, room and arrival actions, profile, fallbacks. */
@RunWith(RobolectricTestRunner::class)
// Robolectric lays each text line out ~36 px tall: the profile (not scrollable) needs this height to give Sign Out any.
@Config(qualifiers = "w411dp-h1000dp")
class PmsTest {
    /**
     * Created in the constructor, before the rule launches the activity; later lookups such as
     * stub.room("rm_503")["status"] read the backend's rows directly, so each UI action can be
     * confirmed on the server side.
     */
    private val stub = Backend.fresh()

    @get:Rule
    val compose = createAndroidComposeRule<LauncherActivity>()

    /**
     * Bottom-bar items are the only selectable nodes (seven, as the first test asserts), so this
     * never hits a dashboard card or link that shares the title.
     */
    private fun tab(title: String) = compose.onNode(hasText(title) and isSelectable()).performClick()
    /**
     * Waiting for Room Status makes sure the dashboard is composed before the next scrollTo or
     * click looks for its nodes.
     */
    private fun overview() = tab("Overview").also { compose.waitForText("Room Status") }
    /**
     * onNode fails unless exactly one scrollable node is on screen, so this only works while a
     * single scrolling screen is shown.
     */
    private fun scrollTo(text: String) = compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
    /**
     * Matches a merged tile node that carries both texts, e.g. "502" and "Occupied", so a number
     * alone elsewhere does not count.
     */
    private fun tile(number: String, status: String) = hasText(number) and hasText(status)

    @Test
    fun bottomBarAndDashboardLinksOpenEveryScreen() {
        compose.signIn()
        // Each entry pairs a tab with a text only its screen shows. Overview comes last, so the
        // loop ends on the dashboard that the link checks start from.
        compose.onAllNodes(isSelectable()).assertCountEquals(7)
        mapOf(
            "Bookings" to "Checked out", "Rooms" to "Rooms (10)", "Alerts" to "Water leak", "Staff" to "My Profile",
            "Calendar" to "Operations Calendar", "Invoices" to "SV-INV-301", "Overview" to "Room Status"
        ).forEach { (title, shown) -> tab(title); compose.waitForText(shown) }

        compose.onNodeWithText("View All →").performClick()
        compose.waitForText("Rooms (10)")
        overview()
        // These links lie below the first screenful, so they must be scrolled into view before
        // performClick can hit them.
        scrollTo("All Bookings →")
        compose.onNodeWithText("All Bookings →").performClick()
        compose.waitForText("Checked out")
        overview()
        scrollTo("Invoices & Billing →")
        compose.onNodeWithText("Invoices & Billing →").performClick()
        compose.waitForText("SV-INV-301")
        overview()
        // The header's bell (badge: the stand-in's 2 urgent alerts) opens Alerts; its back arrow returns.
        compose.waitForText("2")
        // The bottom bar also has an Alerts item, but it is selectable; excluding selectable nodes
        // leaves only the header's bell.
        compose.onNode(hasContentDescription("Alerts") and !isSelectable()).performClick()
        compose.waitForText("Water leak")
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForText("Room Status")
    }

    @Test
    fun dashboardShowsMetricsRoomGridAndArrivalsFromLiveRooms() {
        compose.signIn()
        // Room 510 is the last tile, so seeing it means the room list has loaded before the counts
        // below are checked.
        compose.waitForText("510")
        compose.onNodeWithText("Seaview Residency").assertExists()
        // One occupied room out of ten: 1/10, shown as 10%.
        compose.onNodeWithText("10%").assertExists()
        compose.onNodeWithText("1/10").assertExists()
        compose.onNodeWithText("4").assertExists() // 503 and 507 dirty, 504 and 508 not clean
        (501..510).forEach { compose.onNodeWithText("$it").assertExists() }
        // Each legend label beside the tiles of that status (and the "Occupied" metric card).
        mapOf("Available" to 5, "Occupied" to 3, "Dirty" to 3, "Maintenance" to 2, "Blocked" to 2)
            .forEach { (label, count) -> compose.onAllNodesWithText(label).assertCountEquals(count) }

        // Arrivals sit below the grid; scrolling to the lower name makes sure the whole list is
        // composed.
        scrollTo("Rohan Bhatia")
        compose.onNodeWithText("Ananya Kulkarni").assertExists()
        compose.onNodeWithText("Daniel Okafor").assertDoesNotExist() // checked in, not arriving
        compose.onNodeWithText("Priya Nair").assertDoesNotExist() // confirmed, but arrives tomorrow
        // One Check In button per arrival, for Ananya and Rohan.
        compose.onAllNodesWithText("Check In").assertCountEquals(2)
    }

    @Test
    fun checkInFromArrivalsChecksGuestInAndReloadsDashboard() {
        compose.signIn()
        scrollTo("Ananya Kulkarni")
        // Index 0 is the first arrival in layout order, Ananya's.
        compose.onAllNodesWithText("Check In")[0].performClick()
        // Ananya leaving the arrivals list shows that the dashboard reloaded after the check-in;
        // the backend is asserted only after that.
        compose.waitUntil(10000) { compose.onAllNodesWithText("Ananya Kulkarni").fetchSemanticsNodes().isEmpty() }
        assertEquals("checked_in", stub.reservation("rsv_9001")["status"])
        assertEquals("occupied", stub.room("rm_502")["status"])
        compose.onAllNodesWithText("Check In").assertCountEquals(1)
        // Two of ten rooms are now occupied, so the metric reads 2/10 and the rate 20%.
        scrollTo("2/10")
        compose.onNodeWithText("20%").assertExists()
        compose.onNode(tile("502", "Occupied")).assertExists()
    }

    @Test
    fun manageRoomActionsChangeRoomOnBackendAndReload() {
        compose.signIn()
        // Taps a tile to open its Manage Room dialog, runs one action and waits up to 10 s for
        // that tile to show the new status. It then checks the dialog has closed.
        fun manage(number: String, action: String, shown: String) {
            compose.onNodeWithText(number).performScrollTo().performClick()
            compose.onNodeWithText("Manage Room $number").assertExists()
            // substring = true matches the action button even if its label carries more text than
            // the action name.
            compose.onNodeWithText(action, substring = true).performClick()
            compose.waitUntil(10000) { compose.onAllNodes(tile(number, shown)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Manage Room $number").assertDoesNotExist()
        }
        manage("503", "Mark Clean / Available", "Available")
        assertEquals(listOf("available", true), stub.room("rm_503").let { listOf(it["status"], it["is_clean"]) })
        // Cleaning 503 takes the attention count from 4 to 3.
        compose.onNodeWithText("3").assertExists() // attention: 504, 507, 508
        manage("502", "Mark for Cleaning", "Cleaning")
        // 502 was available in this test; marking it for cleaning also clears its clean flag.
        assertEquals(listOf("cleaning", false), stub.room("rm_502").let { listOf(it["status"], it["is_clean"]) })
        manage("505", "Block Room (Maintenance)", "Blocked")
        assertEquals("blocked", stub.room("rm_505")["status"])
        manage("506", "Unblock Room", "Available")
        // Unblocking sets the status to available and the clean flag to true together.
        assertEquals(listOf("available", true), stub.room("rm_506").let { listOf(it["status"], it["is_clean"]) })

        // Close with no action must leave the room untouched: 509 is still available on the
        // backend.
        compose.onNodeWithText("509").performClick()
        compose.onNodeWithText("Close").performClick()
        compose.onNodeWithText("Manage Room 509").assertDoesNotExist()
        assertEquals("available", stub.room("rm_509")["status"])
    }

    @Test
    fun profileShowsLoginDataAndSignOutReturnsToSignIn() {
        compose.signIn()
        tab("Staff")
        compose.waitForText("My Profile")
        // All these values come from the sign-in response, so none of them needs a separate
        // request.
        listOf("Farah Dsouza", "+91 98220 11775", "Panaji, Goa", "Seaview Residency", "4 Star Boutique", "2", "10",
            "14 Miramar Beach Road").forEach { compose.onNodeWithText(it).assertExists() }

        compose.onNodeWithText("Sign Out").performClick()
        // Sign Out must lead straight to the sign-in screen and clear the saved session, which the
        // next line checks.
        compose.waitForText("Sign In")
        assertFalse(session().isLoggedIn())
        // A relaunch after sign-out must show the sign-in form, not the dashboard.
        compose.reopen()
        compose.waitForText("Email")
        compose.onNodeWithText("Room Status").assertDoesNotExist()
    }

    @Test
    fun dashboardShowsNoInventedRoomsOrMetricsWhileBackendIsDown() {
        compose.signIn()
        Backend.whileStopped {
            // Leaving for Staff and coming back shows the dashboard again inside the block. The
            // test then expects 0/0, so rooms loaded at sign-in are not kept.
            tab("Staff")
            compose.waitForText("My Profile")
            tab("Overview")
            compose.waitForText("0/0")
            compose.onNodeWithText("0%").assertExists()
            // Neither a room outside 501–510 nor any of the real rooms, nor an arrival button, may
            // appear while nothing could be loaded.
            listOf("101", "501", "Check In").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
            val repository = HotelRepository(RuntimeEnvironment.getApplication())
            // runBlocking runs the suspend calls on the test thread; each returns a Result whose
            // failure must be an IOException.
            runBlocking { listOf(repository.getDashboard(), repository.getRooms(), repository.getReservations(), repository.getInvoices()) }
                .forEach { assertTrue(it.exceptionOrNull() is java.io.IOException) }
        }
    }
}

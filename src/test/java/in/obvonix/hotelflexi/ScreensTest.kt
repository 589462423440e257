/*
 * Tests the list screens by flattening the semantics tree into labels() and comparing plain
 * strings in layout order. settles() waits and then asserts, so a mismatch reports both lists
 * instead of a timeout. A root-logger handler captures the app's HTTP log lines to check which
 * status each reload asked for. Backend.whileStopped drives the failure paths, Robolectric's
 * shadow application records the activities started for WhatsApp and Share, and the object
 * Backend.fresh() returned confirms each change on the backend.
 */
package `in`.obvonix.hotelflexi

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.TextLayoutResult
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.statusRose
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Bookings, Rooms, Invoices, Alerts and Calendar, reached from the bottom bar, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp") // a phone-wide, tall window: every list row is composed at once
class ScreensTest {
    private val stub = Backend.fresh()

    @get:Rule
    val compose = createAndroidComposeRule<LauncherActivity>()

    /**
     * Listed in the order the Bookings screen shows them; shownGuests() keeps layout order, so
     * comparisons also check ordering.
     */
    private val guests = listOf("Ananya Kulkarni", "Rohan Bhatia", "Priya Nair", "Daniel Okafor", "Sunita Reddy", "Arjun Menon")

    private fun open(tab: String) {
        compose.signIn()
        // A plain text match is enough here because, on the dashboard just after sign-in, the tab
        // title is expected to be the only node with that text.
        compose.onNodeWithText(tab).performClick()
    }

    /** Texts and content descriptions on screen, in layout order. */
    private fun labels() = compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { n ->
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }
        }

    /**
     * waitUntil throws when the time runs out; runCatching swallows that so assertEquals reports
     * expected against actual.
     */
    private fun <T> settles(expected: T, actual: () -> T) {
        runCatching { compose.waitUntil(10_000) { actual() == expected } }
        assertEquals(expected, actual())
    }

    private fun shownGuests() = labels().filter { it in guests }
    /**
     * Whole-string matches only, so texts like "Room 504" or "rm_501" are not counted as tiles.
     */
    private fun shownRooms() = labels().filter { it.matches(Regex("5\\d\\d")) }
    /** A chip or filter button, not a card's status label of the same text. */
    private fun tap(text: String) = compose.onNode(hasText(text) and hasClickAction()).performClick()
    /**
     * Assumes a single editable field on screen; the whole query is replaced, not appended.
     */
    private fun search(text: String) = compose.onNode(hasSetTextAction()).performTextReplacement(text)
    /**
     * Pops the next started activity's Intent, or returns null if none was started since the last
     * call.
     */
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun reservationsComeFromStandInAndChipsReloadWithTheirStatusAndSearchFilters() {
        val queries = mutableListOf<String>() // the app's HTTP log (OkHttp, BASIC): what each reload asked for
        val log = object : Handler() {
            // OkHttp logs from its own threads while the test reads the list, so every access is
            // synchronized.
            override fun publish(r: LogRecord) = synchronized(queries) {
                // From "--> GET …/reservations?status=confirmed" this keeps "status=confirmed". A
                // URL with no '?' is kept whole, so it holds no status= and the regex below yields
                // null, as the "All" case expects.
                if (r.message.startsWith("--> GET") && "/reservations" in r.message) queries += r.message.substringAfter('?')
            }
            override fun flush() {}
            override fun close() {}
        }
        // The root logger sees records from every logger that propagates, including OkHttp's; the
        // finally block removes the handler so later tests are unaffected.
        Logger.getLogger("").addHandler(log)
        try {
            open("Bookings")
            settles(guests) { shownGuests() }
            assertTrue(labels().none { it == "Meera Joshi" })
            for ((chip, status, expected) in listOf(
                Triple("Confirmed", "confirmed", guests.take(3)),
                Triple("Checked in", "checked_in", listOf("Daniel Okafor")),
                Triple("Checked out", "checked_out", listOf("Sunita Reddy")),
                Triple("All", null, guests),
            )) {
                // Counting first means the wait below only accepts a request made after this tap.
                val before = synchronized(queries) { queries.size }
                tap(chip)
                settles(expected) { shownGuests() }
                compose.waitUntil(10_000) { synchronized(queries) { queries.size > before } }
                // The last request must carry the chip's status, e.g. "checked_in" for Checked in,
                // or none for All.
                assertEquals(status, Regex("status=([a-z_]+)").find(synchronized(queries) { queries.last() })?.groupValues?.get(1))
            }
        } finally {
            Logger.getLogger("").removeHandler(log)
        }
        // Search by guest name, phone or room number; the clear button brings every booking back.
        search("rohan"); settles(listOf("Rohan Bhatia")) { shownGuests() }
        search("96333"); settles(listOf("Sunita Reddy")) { shownGuests() }
        search("509"); settles(listOf("Priya Nair")) { shownGuests() }
        compose.onNodeWithContentDescription("Clear").performClick()
        settles(guests) { shownGuests() }

        // A reload with the backend down keeps the real bookings and shows the error, never sample guests.
        Backend.whileStopped {
            tap("Confirmed")
            compose.waitForIdle()
            // A toast is posted on the main looper, so this waits there until the failed reload
            // has shown one.
            Backend.awaitMain(10_000) { ShadowToast.getTextOfLatestToast() != null }
        }
        // Once the block ends, the three confirmed guests are expected, with the Confirmed chip
        // still selected.
        settles(guests.take(3)) { shownGuests() }
        assertTrue(labels().none { it == "Meera Joshi" })
    }

    @Test
    fun checkInAndOutChangeTheStandInAndARefusedOneShowsTheError() {
        open("Bookings")
        compose.waitForText("Ananya Kulkarni")
        compose.onNodeWithText("Check Out").performClick() // Daniel's, the only one checked in
        // The trailing space in "Check " leaves out the "Checked in" and "Checked out" chips.
        // After the reload, only Check In buttons remain.
        settles(listOf("Check In")) { labels().filter { it.startsWith("Check ") }.distinct() } // reloaded
        assertEquals("checked_out", stub.reservation("rsv_9004")["status"])
        // Checking out frees Daniel's room 501 and leaves it dirty.
        assertEquals("dirty", stub.room("rm_501")["status"])

        // Arjun's booking is cancelled: the stand-in refuses the check-in (409); the card keeps its status.
        search("Arjun")
        compose.onNodeWithText("Check In").performClick()
        Backend.awaitMain(10_000) { ShadowToast.getTextOfLatestToast() == "Check-in failed" }
        compose.onNodeWithText("Checked In").assertDoesNotExist()
        compose.onNodeWithText("Check In").assertExists()
        assertEquals("cancelled", stub.reservation("rsv_9006")["status"])

        search("Ananya")
        compose.onNodeWithText("Check In").performClick()
        // The card's button turning into Check Out shows the check-in succeeded.
        compose.waitForText("Check Out")
        compose.onNodeWithText("Checked In").assertExists()
        assertEquals("checked_in", stub.reservation("rsv_9001")["status"])
        assertEquals("occupied", stub.room("rm_502")["status"])
    }

    @Test
    fun whatsAppOpensWaMeLinkAndFallsBackToShareChooserWithoutTheApp() {
        open("Bookings")
        compose.waitForText("Ananya Kulkarni")
        search("Ananya")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true) // an intent no activity resolves now throws, as on a device
        // Registers a fake activity for the filter. CATEGORY_DEFAULT is added because implicit
        // startActivity only resolves activities that declare it.
        fun handler(pkg: String, filter: IntentFilter) = ComponentName(pkg, "$pkg.Main").let {
            shadowOf(app.packageManager).addActivityIfNotPresent(it)
            shadowOf(app.packageManager).addIntentFilterForActivity(it, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        // Lets the share chooser resolve while nothing yet handles wa.me links.
        handler("android", IntentFilter(Intent.ACTION_CHOOSER))

        compose.onNodeWithText("WhatsApp").performClick() // no WhatsApp installed
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Hello Ananya Kulkarni,"))

        // With a wa.me VIEW handler present, the same tap must open the link instead of the
        // chooser.
        handler("com.whatsapp", IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https"); addDataAuthority("wa.me", null) })
        compose.onNodeWithText("WhatsApp").performClick()
        val view = started()!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        val link = view.data.toString()
        assertTrue(link, link.startsWith("https://wa.me/919900012345?text="))
        // The message travels URL-encoded in the text parameter; decoding restores the room and
        // balance lines checked below.
        val text = URLDecoder.decode(link.substringAfter("?text="), "UTF-8")
        assertTrue(text, text.startsWith("Hello Ananya Kulkarni,") && "(Room No: 502)" in text && "Balance Payable:* ₹9500" in text)
    }

    @Test
    fun roomsFiltersFollowTheirRulesAndMarkCleanOrDirtyReachesTheStandIn() {
        open("Rooms")
        compose.waitForText("Rooms (10)")
        assertEquals((501..510).map { "$it" }, shownRooms())
        // Room ids from the backend must not leak into the UI; only room numbers are shown.
        assertTrue(labels().none { it.startsWith("rm_") })
        fun filter(name: String, vararg rooms: Int) {
            tap(name)
            settles(rooms.map { "$it" }) { shownRooms() }
        }
        filter("Available", 502, 505, 509, 510)
        // The Dirty filter follows the clean flag, not the status: 504 is under maintenance and
        // still listed.
        filter("Dirty", 503, 504, 507, 508)

        // Only the clean flag changes on an occupied or maintenance room; it keeps its status.
        filter("Occupied", 501)
        compose.onNodeWithText("Mark Dirty").performClick()
        compose.waitForText("Mark Clean") // reloaded
        assertEquals(listOf("occupied", false), stub.room("rm_501").let { listOf(it["status"], it["is_clean"]) })

        filter("Blocked", 504, 506)
        compose.onNodeWithText("Mark Clean").performClick() // 504, under maintenance
        // Both blocked-filter rooms, 504 and 506, now offer Mark Dirty, so both are clean after
        // the reload.
        settles(listOf("Mark Dirty", "Mark Dirty")) { labels().filter { it.startsWith("Mark ") } }
        assertEquals(listOf("maintenance", true), stub.room("rm_504").let { listOf(it["status"], it["is_clean"]) })
        // 501 joins the Dirty filter and 504 leaves it, because only their clean flags changed.
        filter("Dirty", 501, 503, 507, 508)
        // The spread turns the IntArray into filter's vararg rooms.
        filter("All", *(501..510).toList().toIntArray())
    }

    @Test
    fun invoicesComeFromStandInShareTheirTextAndNoneAreInventedWhileBackendIsDown() {
        open("Invoices")
        compose.waitForText("SV-INV-301")
        val shown = labels()
        // Amounts appear with the rupee sign, and payment states appear in capitals.
        for (text in listOf("SV-INV-302", "Daniel Okafor", "₹13440", "PARTIALLY PAID", "SV-INV-303", "UNPAID", "PAID"))
            assertTrue(text, text in shown)
        assertTrue(shown.none { it.startsWith("INV-2026") })

        // Index 1 is the second invoice in layout order, SV-INV-302.
        compose.onAllNodesWithText("Share")[1].performClick()
        val chooser = started()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("HotelFlexi Tax Invoice #SV-INV-302\nGuest: Daniel Okafor"))

        Backend.whileStopped {
            // Going to Rooms and back makes the Invoices screen load again inside the block; the
            // wait then requires every backend invoice to vanish.
            compose.onNodeWithText("Rooms").performClick()
            compose.onNodeWithText("Invoices").performClick()
            compose.waitUntil(10_000) { labels().none { it.startsWith("SV-INV") } }
        }
        assertTrue(labels().none { it.startsWith("INV-2026") })
    }

    @Test
    fun alertsShowTheStandInComplaintsByUrgencyAndDismissOne() {
        open("Alerts")
        compose.waitForText("Water leak")
        val shown = labels()
        // Each alert's icon comes just before its title in layout order, so the preceding label is
        // the icon's content description.
        fun iconOf(title: String) = shown[shown.indexOf(title) - 1]
        assertEquals(listOf("Urgent", "Urgent", "Info", "Info"),
            listOf("Smoke alarm sounding", "Water leak", "Extra towels", "AC not cooling").map(::iconOf))
        compose.onNodeWithText("Room 504").assertExists()

        // Index 1 belongs to the second alert in layout order, the water leak, because the smoke
        // alarm comes first.
        compose.onAllNodesWithContentDescription("Dismiss")[1].performClick() // the water leak's card
        settles(listOf("Smoke alarm sounding", "Extra towels", "AC not cooling")) {
            labels().filter { it in setOf("Smoke alarm sounding", "Water leak", "Extra towels", "AC not cooling") }
        }
        // Room 504 appeared only on the water leak card, so it disappears with that card.
        assertTrue(labels().none { it == "Room 504" })
        assertEquals(null, stub.complaint("cmp_41")["acknowledged_by"]) // dismissing is local only
    }

    @Test
    fun calendarShowsFourteenDaysFromTodayColouredByOccupancy() {
        open("Calendar")
        compose.waitForText("Today")
        val format = SimpleDateFormat("MMM d", Locale.ENGLISH)
        // Built from the same clock and in English, e.g. "Mar 5", so the fourteen labels can be
        // compared one for one.
        val days = (0..13).map { format.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, it) }.time) }
        val shown = labels()
        // Only date labels fit "three-letter month, space, day", so this pulls out the calendar's
        // days in order.
        assertEquals(days, shown.filter { it.matches(Regex("[A-Z][a-z]{2} \\d{1,2}")) })
        // The label just before "Today" must be today's date.
        assertEquals(listOf(days[0], "Today"), shown.subList(shown.indexOf("Today") - 1, shown.indexOf("Today") + 1))
        assertEquals(1, shown.count { it == "Today" })

        // The GetTextLayoutResult action fills the list with the node's laid-out text; its style
        // colour is the colour actually drawn.
        fun colour(text: String) = mutableListOf<TextLayoutResult>().also {
            compose.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
        }.single().layoutInput.style.color
        assertEquals(statusRose, colour("92% Occupied")) // tomorrow
        assertEquals(statusRose, colour("90% Occupied")) // 90 is rose: the bound is inclusive
        assertEquals(brandBlue, colour("88% Occupied")) // today
        // 61 is well below 90, so it stays brand blue.
        assertEquals(brandBlue, colour("61% Occupied"))
    }
}

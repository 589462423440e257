package `in`.obvonix.hotelflexi

import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import backend.HotelBackendStub
import host.AndroidUrlConnections
import `in`.obvonix.hotelflexi.data.api.ApiClient
import org.robolectric.Shadows.shadowOf

/**
 * The backend stand-in for the tests: started once, both HTTP clients pointed at it, re-seeded for each test.
 */
object Backend {
    private var server: HotelBackendStub? = null

    val stub: HotelBackendStub
        get() = server ?: HotelBackendStub.start(0).also {
            AndroidUrlConnections.install()
            server = it
            System.setProperty("hotelflexi.api.base", it.apiBase())
            System.setProperty("hotelflexi.api.v1.base", it.v1Base())
        }

    /** A freshly seeded stand-in; the Retrofit client is built anew, since each test has a new Application. */
    fun fresh(): HotelBackendStub {
        // Clears ApiClient's cached service by reflection so the next call builds one for this
        // test's Application.
        ApiClient::class.java.getDeclaredField("apiService").apply { isAccessible = true }.set(ApiClient, null)
        return stub.also { it.reset() }
    }

    /** Runs [block] with the stand-in stopped, then starts it again on the same port. */
    fun <T> whileStopped(block: () -> T): T {
        val port = stub.port()
        stub.stop()
        try {
            return block()
        } finally {
            // Restarted in finally so later tests still find it if block throws. The same port
            // keeps the base URLs already set in the properties valid.
            server = HotelBackendStub.start(port)
        }
    }

    /** Runs the main looper until [condition] holds: the clients answer on it from their own threads. */
    fun awaitMain(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idle() runs only what is already queued. Replies arrive later from client threads,
            // so the loop repeats every 20 ms until the deadline.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}

/** Waits until a node with [text] is shown: the screens load from the stand-in on other threads. */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 10000) =
    waitUntil(timeoutMs) { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** Signs the seeded staff user in on the sign-in screen, as a user would, and waits for the dashboard. */
fun ComposeTestRule.signIn(password: String = "Tide#2026") {
    onNodeWithText("Email").performTextInput("desk@seaview.test")
    onNodeWithText("Password").performTextInput(password)
    onNodeWithText("Sign In").performClick()
    // "Room Status" appears only on the dashboard, so it marks a completed sign-in.
    waitForText("Room Status")
}

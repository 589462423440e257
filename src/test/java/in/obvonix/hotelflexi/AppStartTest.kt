/*
 * Starts both activities under Robolectric against the reset backend and checks their first
 * visible text: the console through its view tree, the full dashboard through Compose semantics.
 */
package `in`.obvonix.hotelflexi

import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Both activities start through the manifest and show their first screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun consoleAndPmsStart() {
        Backend.fresh()
        val console = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // findViewsWithText matches case-insensitive substrings, so the exact comparison on the
        // next line picks out the header itself.
        val header = ArrayList<android.view.View>().also { console.window.decorView.findViewsWithText(it, "HotelFlexi", android.view.View.FIND_VIEWS_WITH_TEXT) }
        assertTrue(header.any { (it as TextView).text == "HotelFlexi" })

        Robolectric.buildActivity(LauncherActivity::class.java).setup()
        // Sign In and Email being present shows that PmsNavigation began on the Login route.
        compose.onNodeWithText("Sign In").assertExists()
        compose.onNodeWithText("Email").assertExists()
    }
}

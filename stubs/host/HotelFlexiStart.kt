/*
 * Starts the app on this machine, in the host's place: there is no Android device or emulator here, so
 * Robolectric runs the app. Not a test (surefire's default run leaves it out); the README's start command runs it:
 *   java stubs/backend/HotelBackendStub.java 8099        (the backend stand-in, in another terminal)
 *   mvn -B -ntp test -Dtest=HotelFlexiStart
 * It launches MainActivity against the running stand-in (http://127.0.0.1:8099 unless hotelflexi.api.base and
 * hotelflexi.api.v1.base are given), lets the console poll a few times and prints what it shows; then presses
 * "Open Full PMS Dashboard" and prints what LauncherActivity shows.
 */
package host

import android.media.RingtoneManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import `in`.obvonix.hotelflexi.LauncherActivity
import `in`.obvonix.hotelflexi.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HotelFlexiStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        if (System.getProperty("hotelflexi.api.base") == null) System.setProperty("hotelflexi.api.base", "http://127.0.0.1:8099/api")
        if (System.getProperty("hotelflexi.api.v1.base") == null) System.setProperty("hotelflexi.api.v1.base", "http://127.0.0.1:8099/api/v1/")
        AndroidUrlConnections.install()
        // The device's alarm tone, which the siren plays.
        val alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        // Robolectric's MediaPlayer plays no sound and fails on a source it has no media info for.
        // This registers the alarm tone as lasting 3000 ms, ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), alarm), ShadowMediaPlayer.MediaInfo(3000, 0))

        val console = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(3) {
            runMainLooper(Duration.ofSeconds(4))
        }
        println("=== MainActivity (staff console)")
        printViews(console.window.decorView, "")

        val open = ArrayList<View>().also { console.window.decorView.findViewsWithText(it, "Open Full PMS Dashboard →", View.FIND_VIEWS_WITH_TEXT) }
        open.first().performClick()
        val intent = shadowOf(console).nextStartedActivity
        Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
        runMainLooper(Duration.ofSeconds(1))
        compose.waitForIdle()
        println("=== LauncherActivity (full PMS)")
        printSemantics(compose.onRoot().fetchSemanticsNode(), "")
    }

    /** Lets the clients' answers arrive on the main looper, then moves the clock on by [step]. */
    private fun runMainLooper(step: Duration) {
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(step)
    }

    private fun printViews(view: View, indent: String) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(indent + view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it), "$indent  ") }
    }

    private fun printSemantics(node: SemanticsNode, indent: String) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")
        if (!texts.isNullOrEmpty()) println(indent + texts)
        node.children.forEach { printSemantics(it, "$indent  ") }
    }
}

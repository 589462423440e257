/*
 * Drives LauncherActivity's sign-in screen from start to finish. Two refused attempts must show
 * the backend's messages and leave no session. A good sign-in must open the dashboard and save the
 * session, and a relaunch must skip sign-in. The session() and reopen() helpers come from
 * PmsTest.kt.
 */
package `in`.obvonix.hotelflexi

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PmsSignInTest {
    /**
     * Runs in the constructor, before JUnit applies the rule below and launches the activity, so
     * Backend.fresh() has finished before the screen's first request.
     */
    init { Backend.fresh() }

    @get:Rule
    val compose = createAndroidComposeRule<LauncherActivity>()

    @Test
    fun signInShowsBackendErrorsThenSavesSessionAndReopensOnDashboard() {
        // Empty fields: the backend's answer is shown and the screen stays usable.
        compose.onNodeWithText("Sign In").performClick()
        compose.waitForText("Email and password are required")
        compose.onNodeWithText("Email").performTextInput("desk@seaview.test")
        // Differs by one character from the password PushTest signs in with, so the backend
        // refuses this attempt.
        compose.onNodeWithText("Password").performTextInput("Tide#2025")
        compose.onNodeWithText("Sign In").performClick()
        compose.waitForText("Invalid email or password")
        assertFalse(session().isLoggedIn())
        // performTextInput inserts rather than replaces, so both fields are emptied before
        // signIn() types into them.
        compose.onNodeWithText("Email").performTextClearance()
        compose.onNodeWithText("Password").performTextClearance()

        compose.signIn()
        compose.onNodeWithText("Seaview Residency").assertExists()
        compose.onNodeWithText("Welcome, Farah Dsouza").assertExists()
        val session = session()
        assertTrue(session.isLoggedIn())
        assertEquals("prop_sv1", session.getActivePropertyId())
        assertEquals("Farah Dsouza", session.getUserName())

        // The new activity starts with no saved state, so opening on Room Status can only come
        // from the session persisted above.
        compose.reopen()
        compose.waitForText("Room Status")
        compose.onNodeWithText("Sign In").assertDoesNotExist()
    }
}

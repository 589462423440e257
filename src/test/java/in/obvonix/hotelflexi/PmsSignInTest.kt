package `in`.obvonix.hotelflexi

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PmsSignInTest {
    init { Backend.fresh() }

    @get:Rule
    val compose = createAndroidComposeRule<LauncherActivity>()

    @Test
    fun signInOpensDashboard() {
        compose.signIn()
        compose.onNodeWithText("Seaview Residency").assertExists()
        compose.onNodeWithText("Welcome, Farah Dsouza").assertExists()
    }
}

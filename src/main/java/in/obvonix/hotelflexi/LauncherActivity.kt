/*
 * Runs the property-management side as one Compose activity with its own routing. PmsNavigation
 * keeps the current route as a saved string and picks the screen in a when block. The Login route
 * is drawn alone; every other route sits inside a Scaffold whose bottom bar lists
 * bottomBarScreens. Every screen gets the same HotelRepository built in onCreate. Moves between
 * screens go through navigateTo, so the alerts screen can return to the route it was opened from.
 */
package `in`.obvonix.hotelflexi

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.screens.BillingScreen
import `in`.obvonix.hotelflexi.ui.screens.CalendarScreen
import `in`.obvonix.hotelflexi.ui.screens.DashboardScreen
import `in`.obvonix.hotelflexi.ui.screens.LoginScreen
import `in`.obvonix.hotelflexi.ui.screens.NotificationsScreen
import `in`.obvonix.hotelflexi.ui.screens.ProfileScreen
import `in`.obvonix.hotelflexi.ui.screens.ReservationsScreen
import `in`.obvonix.hotelflexi.ui.screens.RoomsScreen
import `in`.obvonix.hotelflexi.ui.theme.HotelFlexiTheme

/**
 * The full PMS: hosts the Compose screens over the routes of [Screen], opened from the staff console's
 * "Open Full PMS Dashboard" button. One repository serves every screen.
 */
class LauncherActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new repository is built each time the activity is created, so a rotation or other
        // recreation gives the screens a fresh one; the route itself survives through
        // rememberSaveable.
        val repository = HotelRepository(this)
        setContent {
            HotelFlexiTheme {
                PmsNavigation(repository)
            }
        }
    }
}

// Every route but Login, in the order of Screen.kt, makes the bottom bar.
private val bottomBarScreens = listOf(
    Screen.Dashboard, Screen.Reservations, Screen.Rooms, Screen.Notifications,
    Screen.Profile, Screen.Calendar, Screen.Billing
)

@Composable
private fun PmsNavigation(repository: HotelRepository) {
    // Sign-in comes first while no session is saved; a saved session opens the dashboard.
    var route by rememberSaveable {
        // The session check runs only when no saved value exists; after recreation the saved route
        // wins, even if the session changed in the meantime.
        mutableStateOf(if (repository.session.isLoggedIn()) Screen.Dashboard.route else Screen.Login.route)
    }
    // The route left last, so that the alerts screen's back arrow returns to it.
    var previousRoute by rememberSaveable { mutableStateOf(Screen.Dashboard.route) }
    // Only navigateTo records previousRoute; sign-in, logout and the alerts back arrow set route
    // directly and leave previousRoute as it was.
    fun navigateTo(screen: Screen) {
        previousRoute = route
        route = screen.route
    }

    // Returning here keeps the sign-in screen free of the bottom bar, so no other route can be
    // reached until onLoginSuccess changes route.
    if (route == Screen.Login.route) {
        LoginScreen(repository = repository, onLoginSuccess = { route = Screen.Dashboard.route })
        return
    }

    Scaffold(
        bottomBar = {
            NavigationBar {
                bottomBarScreens.forEach { screen ->
                    NavigationBarItem(
                        selected = route == screen.route,
                        onClick = { navigateTo(screen) },
                        icon = { Icon(screen.icon, contentDescription = screen.title) },
                        label = { Text(screen.title, fontSize = 9.sp) }
                    )
                }
            }
        }
    ) { padding ->
        Box(modifier = Modifier.padding(padding)) {
            // Dashboard has no branch of its own: the else case draws it for the Dashboard route
            // and for any route string not listed here.
            when (route) {
                Screen.Reservations.route -> ReservationsScreen(repository)
                Screen.Rooms.route -> RoomsScreen(repository)
                // For example, Rooms then Notifications leaves previousRoute at Rooms, so the back
                // arrow returns to Rooms.
                Screen.Notifications.route -> NotificationsScreen(repository, onBack = { route = previousRoute })
                Screen.Profile.route -> ProfileScreen(repository, onLogout = { route = Screen.Login.route })
                Screen.Calendar.route -> CalendarScreen(repository)
                Screen.Billing.route -> BillingScreen(repository)
                else -> DashboardScreen(
                    repository = repository,
                    onNavigateToReservations = { navigateTo(Screen.Reservations) },
                    onNavigateToRooms = { navigateTo(Screen.Rooms) },
                    onNavigateToBilling = { navigateTo(Screen.Billing) },
                    onNavigateToAlerts = { navigateTo(Screen.Notifications) }
                )
            }
        }
    }
}

/*
 * Declares the fixed set of app screens, each a singleton holding a route string, a display title
 * and a Material icon. Because the class is sealed, a when over Screen can cover every object
 * without an else branch.
 */
package `in`.obvonix.hotelflexi

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The route is the identifier, while title is only a label and can differ from it, as Dashboard
 * shows "Overview" and Profile shows "Staff".
 */
sealed class Screen(val route: String, val title: String, val icon: ImageVector) {
    object Login : Screen("login", "Login", Icons.Default.Lock)
    object Dashboard : Screen("dashboard", "Overview", Icons.Default.Dashboard)
    object Reservations : Screen("reservations", "Bookings", Icons.Default.CalendarToday)
    object Rooms : Screen("rooms", "Rooms", Icons.Default.MeetingRoom)
    object Notifications : Screen("notifications", "Alerts", Icons.Default.Notifications)
    object Profile : Screen("profile", "Staff", Icons.Default.Person)
    object Calendar : Screen("calendar", "Calendar", Icons.Default.DateRange)
    object Billing : Screen("billing", "Invoices", Icons.Default.Receipt)
}

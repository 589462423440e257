/*
 * Shows a screen of urgent alerts that the repository loads once, as a list of cards the user can
 * dismiss one by one. NotificationsScreen owns the alert list as local state. Each WebAlertCard
 * gets one alert and a dismiss callback that rewrites that list, so the card itself holds no
 * state. The top bar and the two icon helpers are stateless and draw only from their arguments.
 * WebAlertCard picks its colours, title colour and icon from a single isUrgent flag derived from
 * the alert's severity text.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.model.UrgentAlert
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.backgroundLight
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.brandBlueSurface
import `in`.obvonix.hotelflexi.ui.theme.statusRose
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBg
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBorder
import `in`.obvonix.hotelflexi.ui.theme.statusRoseText
import `in`.obvonix.hotelflexi.ui.theme.surfaceLight
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(repository: HotelRepository, onBack: () -> Unit) {
    // Urgent alerts from the backend, loaded once when the screen opens
    var alerts by remember {
        // Dismissals change only this copy, so dismissed alerts come back the next time the
        // screen opens and loads the list again.
        mutableStateOf<List<UrgentAlert>>(emptyList())
    }
    // Keyed on Unit, the effect does not restart on recomposition, so dismissing a card never
    // triggers a new fetch; it runs again only when the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        // A failed fetch gives an empty list, so the screen shows no alerts rather than an error.
        alerts = repository.getUrgentAlerts().getOrDefault(emptyList())
    }

    // The Scaffold's inner padding is applied to the list first so rows start below the top bar,
    // then 16 dp of side margin is added on top of it.
    Scaffold(
        topBar = {
            Surface(
                color = surfaceWhite,
                shadowElevation = 2.dp,
                border = BorderStroke(1.dp, borderLight)
            ) {
                notificationsTopBar(onBack = onBack)
            }
        },
        containerColor = backgroundLight
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Each alert becomes one card. Dismiss keeps only alerts whose id differs, so with ids
            // 3, 5, 3, dismissing either 3 leaves just 5. Assigning the filtered list to the state
            // recomposes the column.
            items(alerts) { alert ->
                WebAlertCard(
                    alert = alert,
                    onDismiss = {
                        alerts = alerts.filter { it.id != alert.id }
                    }
                )
            }
        }
    }
}

@Composable
fun WebAlertCard(
    alert: UrgentAlert,
    onDismiss: () -> Unit
) {
    // Only the exact text "urgent" counts, so any other severity value, including other casing,
    // gets the plain white card with the blue notification icon.
    val isUrgent = alert.severity == "urgent"
    
    // All three colours switch together on isUrgent: rose background, rose border and rose icon
    // circle for urgent alerts, and white, light border and pale blue otherwise.
    val containerColor = if (isUrgent) statusRoseBg else surfaceWhite
    val borderColor = if (isUrgent) statusRoseBorder else borderLight
    val iconColor = if (isUrgent) statusRose else brandBlueSurface

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = containerColor),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, borderColor)
    ) {
        // Top alignment keeps the icon and dismiss button level with the title when the message
        // wraps onto several lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Left icon
            Surface(
                modifier = Modifier.size(36.dp),
                shape = CircleShape,
                color = iconColor
            ) {
                urgencyIcon(isUrgent = isUrgent)
            }

            // The middle column has weight 1f, so it fills whatever width the 36 dp icon, this 12
            // dp gap and the 28 dp button leave. Long text then wraps instead of pushing the
            // button off the card.
            Spacer(modifier = Modifier.width(12.dp))

            // Middle Content
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = alert.title,
                    color = if (isUrgent) statusRoseText else textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )

                Text(
                    text = alert.message,
                    color = textSecondary,
                    fontSize = 11.sp,
                    modifier = Modifier.padding(top = 2.dp)
                )

                // Room tag badge
                alert.roomNumber?.let { room ->
                    Surface(
                        modifier = Modifier.padding(top = 6.dp),
                        shape = RoundedCornerShape(4.dp),
                        color = if (isUrgent) statusRose.copy(alpha = 0.1f) else surfaceLight
                    ) {
                        // Reached only when the alert has a non-null room number. The badge behind
                        // it uses a 10 percent rose tint for urgent alerts and the light surface
                        // colour otherwise.
                        WebAlertRoomLabel(room = room, isUrgent = isUrgent)
                    }
                }
            }

            // The card never hides itself. Tapping only calls onDismiss, so the alert disappears
            // only if the caller drops it from the list it renders.
            IconButton(
                onClick = onDismiss,
                modifier = Modifier.size(28.dp)
            ) {
                dismissIcon()
            }
        }
    }
}

@Composable
fun notificationsTopBar(onBack: () -> Unit) {
    // statusBarsPadding keeps the back button and title below the system status bar, while the
    // enclosing white Surface still fills the area behind it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = textPrimary)
        }
        Text(
            text = "Urgent Alerts",
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun urgencyIcon(isUrgent: Boolean) {
    // The circle behind is rose for urgent alerts and pale blue otherwise, so the icon is white or
    // brand blue to stay readable on it.
    Box(contentAlignment = Alignment.Center) {
        // The content descriptions give screen readers the urgency that the icon shape and colour
        // show visually.
        Icon(
            imageVector = if (isUrgent) Icons.Default.Warning else Icons.Default.Notifications,
            contentDescription = if (isUrgent) "Urgent" else "Info",
            modifier = Modifier.size(18.dp),
            tint = if (isUrgent) Color.White else brandBlue
        )
    }
}

@Composable
fun dismissIcon() {
    // Drawn at 16 dp in the secondary text colour so the close mark stays quieter than the alert's
    // title and message.
    Icon(
        Icons.Default.Close,
        contentDescription = "Dismiss",
        modifier = Modifier.size(16.dp),
        tint = textSecondary
    )
}

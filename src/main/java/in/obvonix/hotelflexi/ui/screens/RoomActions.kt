package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.model.DashboardMetrics
import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.data.model.Room
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.statusAmber
import `in`.obvonix.hotelflexi.ui.theme.statusEmerald
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ── Room detail action panel ─────────────────────────────────────────────────
@Composable
fun RoomActions(
    room: Room,
    scope: CoroutineScope,
    repository: HotelRepository,
    selectedRoomForAction: MutableState<Room?>,
    isLoading: MutableState<Boolean>,
    metrics: MutableState<DashboardMetrics?>,
    rooms: MutableState<List<Room>>,
    todayArrivals: MutableState<List<Reservation>>,
) {
    // Runs a room action, closes the panel and reloads the dashboard data
    suspend fun doAction(block: suspend () -> Unit) {
        // Each button launches its own coroutine, so two quick taps can run two actions at once;
        // the first to finish clears the flag while the other is still running.
        isLoading.value = true
        try {
            block()
            // The panel closes once the action returns. A failed update comes back as a Result
            // and does not throw, so the panel still closes and the reload shows the old state.
            selectedRoomForAction.value = null
            // The three reloads run one after another, as in the dashboard's loadData, so the
            // dashboard shows fresh metrics, rooms and arrivals only once all have returned; a
            // failed one gives null or an empty list and does not stop the others.
            metrics.value = repository.getDashboard().getOrNull()
            rooms.value = repository.getRooms().getOrDefault(emptyList())
            todayArrivals.value = repository.getReservations("confirmed").getOrDefault(emptyList()).arrivingToday()
        } finally {
            // Cleared in finally so the loading state is reset even when the action or a reload
            // throws; otherwise the screen would stay in its loading state.
            isLoading.value = false
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Room info
        Text(
            "Type: ${room.roomTypeName} • Current: ${room.status.uppercase()}",
            color = textSecondary,
            fontSize = 13.sp
        )

        Spacer(Modifier.height(4.dp))

        // ── Status transition buttons ──────────────────────────────────────

        // Mark for cleaning
        Button(
            onClick = { scope.launch { doAction { repository.updateRoomStatus(room.id, "cleaning", false) } } },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = statusEmerald)
        ) { Text("Mark for Cleaning  (→ cleaning)") }

        // Mark clean / available
        Button(
            onClick = { scope.launch { doAction { repository.updateRoomStatus(room.id, "available", true) } } },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = statusAmber)
        ) { Text("Mark Clean / Available (→ available)") }

        // Block or Unblock (maintenance / general)
        OutlinedButton(
            onClick = {
                scope.launch {
                    doAction {
                        // The check reads the room captured at composition, so the choice follows
                        // the status shown on screen, not a fresh server value; the label below
                        // uses the same test so both stay in step.
                        if (room.status == "blocked") repository.updateRoomStatus(room.id, "available", true)
                        else repository.updateRoomStatus(room.id, "blocked", room.isClean)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            border = BorderStroke(1.dp, borderLight)
        ) {
            Text(
                if (room.status == "blocked") "Unblock Room" else "Block Room (Maintenance)",
                color = textPrimary
            )
        }
    }
}

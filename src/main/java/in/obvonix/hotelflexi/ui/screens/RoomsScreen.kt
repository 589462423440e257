/*
 * Shows the hotel's rooms as a filterable list of cards and lets staff flip each room's cleaning
 * flag. The fetched rooms, a loading flag and the selected filter are held in remembered Compose
 * state. A one-time effect fetches the rooms from the repository, and every later write runs in
 * the same coroutine scope. Tapping a card's button sends the new status and flag to the
 * repository and then reloads the whole list, so cards redraw from fetched data rather than from
 * local edits. Filtering runs again on each recomposition over the last fetched list.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `in`.obvonix.hotelflexi.data.model.Room
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Rooms grid screen with status filters and color-coded room cards.
 */
@Composable
fun RoomsScreen(repository: HotelRepository) {
    // Holds the last fetched rooms and is written only by loadRooms. It starts empty and isLoading
    // starts true, so the first frame shows the spinner before the effect runs.
    val rooms = remember { mutableStateOf<List<Room>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    // One of the five keys offered in the top bar. Any key the filter below does not match,
    // including "all", shows every room.
    val selectedFilter = remember { mutableStateOf("all") }
    // Tied to this composable, so coroutines launched from it are cancelled when the screen leaves
    // composition. Both the initial load and every toggle run here.
    val scope = rememberCoroutineScope()

    // Takes its state and scope as parameters although the same values are in reach. It returns at
    // once because the fetch runs in a newly launched coroutine, so a caller cannot wait for the
    // list to arrive.
    fun loadRooms(
        scope: CoroutineScope,
        repository: HotelRepository,
        isLoading: MutableState<Boolean>,
        rooms: MutableState<List<Room>>
    ) {
        scope.launch {
            // Set on every reload, but the spinner shows only while the list is also empty. A
            // reload after a toggle therefore keeps the existing cards on screen.
            isLoading.value = true
            // A failed fetch and an empty result are treated alike: both end in an empty list.
            rooms.value = repository.getRooms().getOrDefault(emptyList())
            isLoading.value = false
        }
    }

    fun toggleRoomClean(
        scope: CoroutineScope,
        repository: HotelRepository,
        isLoading: MutableState<Boolean>,
        rooms: MutableState<List<Room>>,
        room: Room
    ) {
        scope.launch {
            // Flipped from the Room value captured when the card was drawn, not from a fresh
            // fetch. For example, a card showing isClean true sends false.
            val newClean = !room.isClean
            // The new status follows the flipped flag: a dirty room becomes "available", a clean
            // one "dirty". An occupied, blocked or maintenance room keeps its status; only the
            // flag changes.
            val newStatus = if (room.status in listOf("occupied", "blocked", "maintenance")) room.status
                else if (!room.isClean) "available" else "dirty"
            // The call's return value is not used. The reload below starts once this call returns.
            repository.updateRoomStatus(room.id, newStatus, newClean)
            loadRooms(scope, repository, isLoading, rooms)
        }
    }

    // The Unit key makes this run once, when the screen enters composition, and not on
    // recomposition. It only starts loadRooms in the remembered scope, so the fetch runs in that
    // scope's coroutine rather than in this effect's own.
    LaunchedEffect(Unit) {
        loadRooms(scope = scope, repository = repository, isLoading = isLoading, rooms = rooms)
    }

    // The keys overlap. "dirty" also takes any unclean room whatever its status, and "blocked"
    // includes maintenance. For example, a room with status "occupied" and isClean false appears
    // under All, Occupied and Dirty. Status is compared exactly here, while the card badge
    // lowercases it first.
    val filteredRooms = rooms.value.filter { room ->
        when (selectedFilter.value) {
            "available" -> room.status == "available" && room.isClean
            "occupied" -> room.status == "occupied"
            "dirty" -> room.status == "dirty" || !room.isClean
            "blocked" -> room.status == "blocked" || room.status == "maintenance"
            else -> true
        }
    }

    Scaffold(
        containerColor = backgroundLight,
        topBar = {
            Surface(
                color = surfaceWhite,
                shadowElevation = 2.dp,
                border = BorderStroke(1.dp, borderLight)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    // Counts all fetched rooms rather than the filtered ones, so the number does
                    // not change when a filter is picked.
                    Text(
                        text = "Rooms (${rooms.value.size})",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Each label is its key with the first letter capitalised, so "available"
                        // becomes "Available". The selected key is drawn in brand blue.
                        listOf("all", "available", "occupied", "dirty", "blocked").forEach { filter ->
                            TextButton(onClick = { selectedFilter.value = filter }) {
                                Text(
                                    text = filter.replaceFirstChar { it.uppercase() },
                                    color = if (selectedFilter.value == filter) brandBlue else textSecondary,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    ) { paddingValues ->
        if (isLoading.value && rooms.value.isEmpty()) {
            // Shown only while loading with nothing fetched yet. A fetch that fails or returns no
            // rooms ends with an empty list and no spinner, so the empty LazyColumn is shown.
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = brandBlue)
            }
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // No key is given, so items are matched by position after a reload or a filter
                // change. Each click lambda captures the Room from the composition that drew it.
                items(filteredRooms) { room ->
                    WebRoomCard(room) {
                        toggleRoomClean(scope, repository, isLoading, rooms, room)
                    }
                }
            }
        }
    }
}

/**
 * Renders one room as a number tile, its type and floor, a status badge, and a housekeeping row
 * with a toggle button. The card holds no state: the button only calls onToggleClean, and the card
 * changes only when the caller passes a new Room.
 */
@Composable
fun WebRoomCard(room: Room, onToggleClean: () -> Unit) {
    // The badge is chosen from status alone, lowercased first. Any status not listed here,
    // including "available", gets the emerald Clean & Available badge. Quad is destructured by
    // position into label, background, border and text colour.
    val (statusLabel, statusBg, statusBorder, statusText) = when (room.status.lowercase()) {
        "blocked" -> Quad("Blocked", statusGrayBg, statusGrayBorder, statusGrayText)
        "dirty" -> Quad("Dirty (Turnover)", statusAmberBg, statusAmberBorder, statusAmberText)
        "maintenance" -> Quad("Maintenance", statusRoseBg, statusRoseBorder, statusRoseText)
        "occupied" -> Quad("Occupied", statusBlueBg, statusBlueBorder, statusBlueText)
        else -> Quad("Clean & Available", statusEmeraldBg, statusEmeraldBorder, statusEmeraldText)
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, borderLight)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A fixed 42 dp rounded square with the room number centred inside.
                    Surface(
                        modifier = Modifier.size(42.dp),
                        shape = RoundedCornerShape(10.dp),
                        color = surfaceLight,
                        border = BorderStroke(1.dp, borderLight)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Text(
                                text = room.roomNumber,
                                color = textPrimary,
                                fontWeight = FontWeight.Bold,
                                fontSize = 13.sp
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(
                            text = room.roomTypeName,
                            color = textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Text(
                            text = "Floor ${room.floor} • Rate: ₹2,499/night",
                            color = textSecondary,
                            fontSize = 11.sp,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                // Sits at the far right because the outer Row uses SpaceBetween to push its two
                // children apart.
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = statusBg,
                    border = BorderStroke(1.dp, statusBorder)
                ) {
                    Text(
                        text = statusLabel,
                        color = statusText,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
            Divider(color = borderLight)
            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reflects isClean, independently of the status badge above. A room with status
                // "available" and isClean false therefore shows Clean & Available beside Requires
                // Maid Turnover.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = if (room.isClean) Icons.Default.CheckCircle else Icons.Default.Warning,
                        contentDescription = "Housekeeping",
                        modifier = Modifier.size(16.dp),
                        tint = if (room.isClean) statusEmerald else statusAmber
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = if (room.isClean) "Inspected & Linen Ready" else "Requires Maid Turnover",
                        color = textSecondary,
                        fontSize = 11.sp
                    )
                }
                // The colour and label name the action, not the current state. A clean room gets
                // an amber Mark Dirty button, and an unclean one gets an emerald Mark Clean
                // button.
                Button(
                    onClick = onToggleClean,
                    modifier = Modifier.height(30.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (room.isClean) statusAmber else statusEmerald
                    ),
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = if (room.isClean) "Mark Dirty" else "Mark Clean",
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

/*
 * Shows a hotel's dashboard: a header with the property name and an alert badge, three metric
 * cards, a grid of room tiles, today's arrivals and a billing link, plus a dialog for managing one
 * room. DashboardScreen keeps the screen's state in remembered MutableState holders and passes
 * those same holders down to the header, the body and the dialog, so a write from any of them
 * recomposes the screen. loadData fills the holders from the repository once on entry and again
 * after checkInArrival. The occupancy figures are recounted from the room list on every
 * recomposition. Tapping a tile stores the room in selectedRoom, which keeps the dialog open until
 * it is set back to null.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.model.DashboardMetrics
import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.data.model.Room
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.StatusBlue
import `in`.obvonix.hotelflexi.ui.theme.StatusGray
import `in`.obvonix.hotelflexi.ui.theme.backgroundLight
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.statusAmber
import `in`.obvonix.hotelflexi.ui.theme.statusAmberBg
import `in`.obvonix.hotelflexi.ui.theme.statusAmberBorder
import `in`.obvonix.hotelflexi.ui.theme.statusAmberText
import `in`.obvonix.hotelflexi.ui.theme.statusBlueBg
import `in`.obvonix.hotelflexi.ui.theme.statusBlueBorder
import `in`.obvonix.hotelflexi.ui.theme.statusBlueText
import `in`.obvonix.hotelflexi.ui.theme.statusEmerald
import `in`.obvonix.hotelflexi.ui.theme.statusEmeraldBg
import `in`.obvonix.hotelflexi.ui.theme.statusEmeraldBorder
import `in`.obvonix.hotelflexi.ui.theme.statusEmeraldText
import `in`.obvonix.hotelflexi.ui.theme.statusGrayBg
import `in`.obvonix.hotelflexi.ui.theme.statusGrayBorder
import `in`.obvonix.hotelflexi.ui.theme.statusGrayText
import `in`.obvonix.hotelflexi.ui.theme.statusRose
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBg
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBorder
import `in`.obvonix.hotelflexi.ui.theme.statusRoseText
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry composable for the dashboard. It owns every state holder the screen uses and shows rooms
 * and arrivals only as loadData has written them. The navigation callbacks are handed on unchanged
 * to the header, the body and the arrivals card, so where they lead is left to the caller.
 */
@Composable
fun DashboardScreen(
    repository: HotelRepository,
    onNavigateToReservations: () -> Unit,
    onNavigateToRooms: () -> Unit,
    onNavigateToBilling: () -> Unit,
    onNavigateToAlerts: () -> Unit
) {
    // Null until the dashboard call succeeds; a failed call writes null again, which hides the
    // alert badge.
    val metrics = remember { mutableStateOf<DashboardMetrics?>(null) }
    val rooms = remember { mutableStateOf<List<Room>>(emptyList()) }
    val todayArrivals = remember { mutableStateOf<List<Reservation>>(emptyList()) }
    // Starts true so that the first frame shows the spinner before loadData has run, instead of an
    // empty grid with 0% occupancy.
    val isLoading = remember { mutableStateOf(true) }
    // Scope tied to this composable's time in composition; loadData launches in it, and it is also
    // handed to RoomActions and ArrivalsCard.
    val coroutineScope = rememberCoroutineScope()

    // Selected room for quick manage dialog
    val selectedRoom = remember { mutableStateOf<Room?>(null) }

    // Formatted once when the screen enters composition and kept by remember, so it is not
    // refreshed while the screen stays open. Locale.ENGLISH keeps the weekday and month names in
    // English whatever the device locale. The pattern gives full weekday and month names, the day
    // without a leading zero and a four-digit year.
    val todayDate = remember { SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH).format(Date()) }

  // Load dashboard data
    LaunchedEffect(Unit) {
        // With the Unit key the effect runs only on first entry into composition, not on
        // recomposition. loadData only launches a coroutine in coroutineScope and returns at once,
        // so this block ends immediately and the load's cancellation follows that scope, not the
        // effect.
        loadData(coroutineScope, repository, isLoading, metrics, rooms, todayArrivals)
    }

    val totalRoomsCount = rooms.value.size
    // Recomputed on every recomposition from the current room list, so the counts follow each
    // reload without any extra state.
    val occupiedRoomsCount = rooms.value.count { it.status == "occupied" }
    // A room counts once even when it is both dirty and not clean, and a room that is not clean
    // counts whatever its status. Rooms dirty/not clean, dirty/not clean and maintenance/not clean
    // give 3.
    val attentionCount = rooms.value.count { it.status == "dirty" || !it.isClean }
    val availableCleanCount = rooms.value.count { it.status == "available" && it.isClean }
    // With no rooms the percentage is zero rather than a divide-by-zero. Integer
    // division truncates: 5 occupied of 12 gives 500 / 12 = 41, not 42.
    val calculatedOccupancyPercent = if (totalRoomsCount > 0) (occupiedRoomsCount * 100 / totalRoomsCount) else 0

    // The top bar is a plain Surface with a shadow and border, not an app bar component. Scaffold
    // passes the space it reserves for that bar to dashboardBody as paddingValues, which must be
    // applied there or the content slides under the header.
    Scaffold(
        topBar = {
            Surface(
                color = surfaceWhite,
                shadowElevation = 2.dp,
                border = BorderStroke(1.dp, borderLight)
            ) {
                // Gets the metrics holder itself, not its value, so the value is read inside the
                // header and the badge recomposes when loadData writes new metrics.
                dashboardHeaderContent(onNavigateToAlerts, repository, metrics)
            }
        },
        containerColor = backgroundLight
    ) { paddingValues ->
        dashboardBody(
            paddingValues = paddingValues,
            onNavigateToReservations = onNavigateToReservations,
            onNavigateToBilling = onNavigateToBilling,
            calculatedOccupancyPercent = calculatedOccupancyPercent,
            occupiedRoomsCount = occupiedRoomsCount,
            totalRoomsCount = totalRoomsCount,
            attentionCount = attentionCount,
            onNavigateToRooms = onNavigateToRooms,
            coroutineScope = coroutineScope,
            repository = repository,
            todayDate = todayDate,
            rooms = rooms,
            selectedRoom = selectedRoom,
            todayArrivals = todayArrivals,
            isLoading = isLoading,
            metrics = metrics
        )
    }

    // Quick Modal for Room Toggling
    if (selectedRoom.value != null) {
        // Taken into a local so every slot lambda below reads the same room. The null check just
        // above makes the !! hold for this composition.
        val room = selectedRoom.value!!
        // A tap outside, a back press and the Close button all set selectedRoom to null, which
        // removes the dialog on the next recomposition.
        AlertDialog(
            onDismissRequest = { selectedRoom.value = null },
            confirmButton = {
                dialogConfirmContent()
            },
            dismissButton = {
                TextButton(onClick = { selectedRoom.value = null }) {
                    dialogDismissLabel()
                }
            },
            title = {
                Text(
                    "Manage Room ${room.roomNumber}",
                    color = textPrimary,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                RoomActions(
                    room = room,
                    scope = coroutineScope,
                    repository = repository,
                    selectedRoomForAction = selectedRoom,
                    isLoading = isLoading,
                    metrics = metrics,
                    rooms = rooms,
                    todayArrivals = todayArrivals
                )
            },
            containerColor = surfaceWhite
        )
    }
}

/**
 * Starts one coroutine in scope that reloads all dashboard data, and returns before that coroutine
 * finishes, so callers cannot wait for the reload. The three repository calls run one after
 * another, and their results are written to the holders together after all three return. Failures
 * are not reported: each failed result becomes null or an empty list.
 */
private fun loadData(
    scope: CoroutineScope,
    repository: HotelRepository,
    isLoading: MutableState<Boolean>,
    metrics: MutableState<DashboardMetrics?>,
    rooms: MutableState<List<Room>>,
    todayArrivals: MutableState<List<Reservation>>
) {
    scope.launch {
        // Setting this on a reload does not bring back the spinner while rooms are present,
        // because dashboardBody shows the spinner only when the room list is empty.
        isLoading.value = true
        val dashRes = repository.getDashboard()
        val roomsRes = repository.getRooms()
        // Only confirmed reservations are requested; arrivingToday then keeps those whose check-in
        // date is today.
        val rsvRes = repository.getReservations("confirmed")

        // A failed dashboard call clears any earlier metrics, so the alert badge disappears
        // instead of keeping an old count.
        metrics.value = dashRes.getOrNull()
        // A failed room fetch gives an empty grid, never sample rooms.
        rooms.value = roomsRes.getOrNull() ?: emptyList()
        // A failed call gives an empty list.
        todayArrivals.value = (rsvRes.getOrNull() ?: emptyList()).arrivingToday() // show top arrivals
        // Cleared last, after every holder has its new value.
        isLoading.value = false
    }
}

// The dashboard's arrivals: the first four reservations of the list that check in today, in the
// list's order. loadData and RoomActions' reload both use it.
internal fun List<Reservation>.arrivingToday() = filter { it.checkInDate == LocalDate.now().toString() }.take(4)

// The Dashboard twin of checkInAndReload: the check-in result is not inspected, and the dashboard
// reloads either way.
internal suspend fun checkInArrival(
    repository: HotelRepository,
    res: Reservation,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    metrics: MutableState<DashboardMetrics?>,
    rooms: MutableState<List<Room>>,
    todayArrivals: MutableState<List<Reservation>>
) {
    // The check-in call returns before loadData starts, so the reload always follows the request.
    // loadData then only launches in scope, so checkInArrival returns without waiting for the new
    // data.
    repository.checkIn(res.id)
    loadData(scope, repository, isLoading, metrics, rooms, todayArrivals)
}

/**
 * Small card with the title and a tinted icon on one row, a large value below them and a caption
 * under that. It sets no width itself; dashboardBody passes weight(1f) so that three cards share a
 * row equally.
 */
@Composable
fun WebMetricCard(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    caption: String,
    icon: ImageVector,
    iconColor: Color
) {
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, borderLight)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    color = textSecondary,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.labelSmall
                )
                // The title doubles as the icon's content description.
                Icon(
                    imageVector = icon,
                    contentDescription = title,
                    modifier = Modifier.size(16.dp),
                    tint = iconColor
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = value,
                color = textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.ExtraBold,
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = caption,
                color = textSecondary,
                fontSize = 10.sp,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}

@Composable
fun WebRoomTile(
    modifier: Modifier = Modifier,
    room: Room,
    onClick: () -> Unit
) {
    // Lowercasing lets any casing of a status pick its colours, so OCCUPIED and occupied both get
    // the blue set.
    val status = room.status.lowercase()
    // A status outside the five listed ones falls back to the available colours, so it looks like
    // an available room.
    val (bgColor, borderColor, textColor) = when (status) {
        "available" -> Triple(statusEmeraldBg, statusEmeraldBorder, statusEmeraldText)
        "occupied" -> Triple(statusBlueBg, statusBlueBorder, statusBlueText)
        "dirty" -> Triple(statusAmberBg, statusAmberBorder, statusAmberText)
        "maintenance" -> Triple(statusRoseBg, statusRoseBorder, statusRoseText)
        "blocked" -> Triple(statusGrayBg, statusGrayBorder, statusGrayText)
        else -> Triple(statusEmeraldBg, statusEmeraldBorder, statusEmeraldText)
    }

    // aspectRatio(1f) makes the tile square, so its height follows the width that the row's weight
    // gives it. The whole square is the click target.
    Surface(
        modifier = modifier
            .aspectRatio(1f)
            .clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        color = bgColor,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = room.roomNumber,
                color = textColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Black
            )
            // The label is built from the raw status, lowercased and then given a capital first
            // letter, so MAINTENANCE shows as Maintenance. Other characters, such as underscores,
            // pass through unchanged.
            Text(
                text = room.status.lowercase().replaceFirstChar { it.uppercase() },
                color = textColor,
                fontSize = 8.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}

/**
 * One legend entry: a 7 dp coloured dot, a 4 dp gap and a small label.
 */
@Composable
fun StatusDotLegend(color: Color, label: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier.size(7.dp),
            shape = CircleShape,
            color = color
        ) {
            statusDotContent()
        }
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = label,
            color = textSecondary,
            fontSize = 9.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * One arrival line. The guest name and the room with the amount sit on the left; on the right is
 * either a Checked In badge or a Check In button that calls onCheckIn.
 */
@Composable
fun ArrivalItemRow(reservation: Reservation, onCheckIn: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the trailing badge or button leaves, so a
        // long name wraps instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = reservation.guestName,
                color = textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            // A reservation without an assigned room shows TBD.
            val roomNum = reservation.roomNumber ?: "TBD"
            // The amount is stored in paise and divided by 100 for rupees. If totalAmountPaise is
            // an integer type, the remainder is dropped, so 12999 paise shows as ₹129.
            Text(
                text = "Room $roomNum • ₹${reservation.totalAmountPaise / 100}",
                color = textSecondary,
                fontSize = 11.sp,
                modifier = Modifier.padding(top = 1.dp)
            )
        }

        // Only the exact status checked_in shows the badge; every other status, including
        // confirmed, gets the button.
        if (reservation.status == "checked_in") {
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = statusEmeraldBg,
                border = BorderStroke(1.dp, statusEmeraldBorder)
            ) {
                checkedInBadgeContent()
            }
        } else {
            Button(
                onClick = onCheckIn,
                modifier = Modifier.height(32.dp),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = brandBlue),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
            ) {
                checkInButtonLabel()
            }
        }
    }
}

/**
 * Twelve fixed rooms in three groups of four that together cover all five statuses WebRoomTile
 * colours. isClean is false on exactly the two dirty rooms and the maintenance room. With this
 * list the dashboard would show 4 of 12 occupied, 400 / 12 = 33%, and 3 rooms needing attention.
 */
fun getSampleRooms(): List<Room> {
    return listOf(
        Room("r_101", "101", "rt_deluxe", "Deluxe King", 1, "available", true),
        Room("r_102", "102", "rt_deluxe", "Deluxe King", 1, "occupied", true),
        Room("r_103", "103", "rt_deluxe", "Deluxe King", 1, "dirty", false),
        Room("r_104", "104", "rt_deluxe", "Deluxe King", 1, "available", true),
        Room("r_201", "201", "rt_super", "Super Deluxe", 2, "occupied", true),
        Room("r_202", "202", "rt_super", "Super Deluxe", 2, "occupied", true),
        Room("r_203", "203", "rt_super", "Super Deluxe", 2, "dirty", false),
        Room("r_204", "204", "rt_super", "Super Deluxe", 2, "blocked", true),
        Room("r_301", "301", "rt_suite", "Royal Suite", 3, "occupied", true),
        Room("r_302", "302", "rt_suite", "Royal Suite", 3, "available", true),
        Room("r_303", "303", "rt_suite", "Royal Suite", 3, "maintenance", false),
        Room("r_304", "304", "rt_suite", "Royal Suite", 3, "available", true)
    )
}

/**
 * Header row: the property and user names from repository.session on the left, and the alerts
 * button with its badge on the right. statusBarsPadding adds the status bar inset as padding, so
 * the text does not sit under the status bar when the window draws behind it.
 */
@Composable
fun dashboardHeaderContent(
    onNavigateToAlerts: () -> Unit,
    repository: HotelRepository,
    metrics: MutableState<DashboardMetrics?>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the names all the width except the icon button's, so the bell stays at
        // the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = repository.session.getActivePropertyName(),
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Welcome, ${repository.session.getUserName()}",
                color = textSecondary,
                fontSize = 11.sp
            )
        }
        // The badge shows the backend's urgent-alert count and is hidden at zero or before the
        // metrics arrive.
        val alertCount = metrics.value?.urgentAlertsCount ?: 0
        IconButton(onClick = onNavigateToAlerts) {
            BadgedBox(
                badge = {
                    if (alertCount > 0) {
                        // The count is shown as given, with no cap, so 3 urgent alerts read 3 and
                        // a count of 150 shows in full.
                        Badge { Text("$alertCount") }
                    }
                }
            ) {
                Icon(Icons.Default.Notifications, contentDescription = "Alerts", tint = textPrimary)
            }
        }
    }
}

/**
 * Body below the header. During the first load it shows a spinner; otherwise it shows a scrolling
 * list of the date, the metric cards, the room grid with its legend, the arrivals card and the
 * billing link. It only reads the counts it is given, writes selectedRoom itself, and passes the
 * other holders on to ArrivalsCard.
 */
@Composable
fun dashboardBody(
    paddingValues: PaddingValues,
    onNavigateToReservations: () -> Unit,
    onNavigateToBilling: () -> Unit,
    calculatedOccupancyPercent: Int,
    occupiedRoomsCount: Int,
    totalRoomsCount: Int,
    attentionCount: Int,
    onNavigateToRooms: () -> Unit,
    coroutineScope: CoroutineScope,
    repository: HotelRepository,
    todayDate: String,
    rooms: MutableState<List<Room>>,
    selectedRoom: MutableState<Room?>,
    todayArrivals: MutableState<List<Reservation>>,
    isLoading: MutableState<Boolean>,
    metrics: MutableState<DashboardMetrics?>
) {
    // The spinner shows only while the first load has no rooms yet; a reload keeps the current
    // content on screen.
    if (isLoading.value && rooms.value.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = brandBlue)
        }
    } else {
        // paddingValues from the Scaffold is applied before the horizontal padding so the list
        // starts below the header. contentPadding adds space at the top and bottom inside the
        // scrolling area.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            contentPadding = PaddingValues(vertical = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            item {
                Text(
                    text = todayDate,
                    color = textSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Three weighted cards split the row equally. For example, 4 of 12 occupied
                    // gives Occupancy 33% with the caption "4 of 12 rooms occupied", and Occupied
                    // 4/12.
                    WebMetricCard(
                        modifier = Modifier.weight(1f),
                        title = "Occupancy",
                        value = "$calculatedOccupancyPercent%",
                        caption = "$occupiedRoomsCount of $totalRoomsCount rooms occupied",
                        icon = Icons.Default.Hotel,
                        iconColor = brandBlue
                    )
                    WebMetricCard(
                        modifier = Modifier.weight(1f),
                        title = "Occupied",
                        value = "$occupiedRoomsCount/$totalRoomsCount",
                        caption = "In-house now",
                        icon = Icons.Default.MeetingRoom,
                        iconColor = statusBlueText
                    )
                    // attentionCount includes rooms that are not clean as well as dirty ones, so
                    // this figure can be larger than the number of Dirty tiles.
                    WebMetricCard(
                        modifier = Modifier.weight(1f),
                        title = "Attention",
                        value = "$attentionCount",
                        caption = "Rooms need housekeeping",
                        icon = Icons.Default.Warning,
                        iconColor = statusAmberText
                    )
                }
            }

            item {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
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
                            Text(
                                text = "Room Status",
                                color = textPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // Only the text is clickable, not the whole header row.
                            Text(
                                text = "View All →",
                                color = brandBlue,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                modifier = Modifier.clickable { onNavigateToRooms() }
                            )
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                        // Four tiles to a row; a short last row is filled with empty weighted
                        // spacers so its tiles keep the same width as the others.
                        rooms.value.chunked(4).forEach { rowRooms ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 8.dp),
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // Tapping a tile only stores the room; DashboardScreen's dialog
                                // opens because selectedRoom is then non-null.
                                rowRooms.forEach { room ->
                                    WebRoomTile(
                                        modifier = Modifier.weight(1f),
                                        room = room,
                                        onClick = { selectedRoom.value = room }
                                    )
                                }
                                // For example, 10 rooms split into rows of 4, 4 and 2, so the last
                                // row gets 4 - 2 = 2 spacers and its two tiles keep a quarter of
                                // the row's free width each.
                                repeat(4 - rowRooms.size) {
                                    Spacer(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            // The legend is fixed: it lists all five statuses whatever the rooms
                            // actually contain.
                            StatusDotLegend(statusEmerald, "Available")
                            StatusDotLegend(StatusBlue, "Occupied")
                            StatusDotLegend(statusAmber, "Dirty")
                            StatusDotLegend(statusRose, "Maintenance")
                            StatusDotLegend(StatusGray, "Blocked")
                        }
                    }
                }
            }

            item {
                // ArrivalsCard receives todayArrivals together with every holder that loadData
                // needs.
                ArrivalsCard(onNavigateToReservations, todayArrivals, coroutineScope, repository, isLoading, metrics, rooms)
            }

            item {
                // Billing is reached from the dashboard only through this text button.
                TextButton(onClick = onNavigateToBilling) {
                    Text(
                        text = "Invoices & Billing →",
                        color = brandBlue,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

@Composable
fun dialogConfirmContent() {
    // No confirm button: each room action in the dialog text closes the dialog itself.
}

@Composable
fun dialogDismissLabel() {
    Text("Close")
}

@Composable
fun statusDotContent() {
    // Nothing inside: the coloured circular Surface is the dot.
}

/**
 * Label inside the emerald Surface that ArrivalItemRow shows for checked_in reservations; its
 * padding sets the badge's size.
 */
@Composable
fun checkedInBadgeContent() {
    Text(
        text = "Checked In",
        color = statusEmeraldText,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}

/**
 * Label for ArrivalItemRow's button: white text on the brandBlue button container.
 */
@Composable
fun checkInButtonLabel() {
    Text(
        text = "Check In",
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}

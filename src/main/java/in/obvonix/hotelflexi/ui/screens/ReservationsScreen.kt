/*
 * Shows a hotel's reservations as a searchable list of cards, with status chips, check-in and
 * check-out actions, and a WhatsApp message for each guest. ReservationsScreen keeps the loaded
 * list, the chip filter, the search text, the loading flag and the current load job in remembered
 * state. Picking a chip reloads from HotelRepository, while typing only re-filters the list
 * already loaded. Each WebReservationCard holds no state: it draws one Reservation and passes
 * button taps back to callbacks that the screen builds for that row. A successful check-in or
 * check-out triggers a full reload, and the WhatsApp callback builds a guest message and opens it
 * as a link, falling back to the system share sheet.
 */
package `in`.obvonix.hotelflexi.ui.screens

import android.content.Intent
import android.net.Uri
import android.widget.Toast

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.backgroundLight
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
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
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBg
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBorder
import `in`.obvonix.hotelflexi.ui.theme.statusRoseText
import `in`.obvonix.hotelflexi.ui.theme.surfaceLight
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Screen entry point; the only input is the repository, and everything else is local Compose state
 * that lasts while the screen stays in composition.
 */
@Composable
fun ReservationsScreen(repository: HotelRepository) {
    // Holds the last list the server returned successfully; it starts empty and is only ever
    // replaced whole, never patched row by row.
    var reservations by remember { mutableStateOf<List<Reservation>>(emptyList()) }
    // Holds one of the chip keys listed in the top bar. "all" is the only value that sends no
    // status to the server and skips the local status check.
    var selectedFilter by remember { mutableStateOf("all") }
    // Raw text from the search field; blank or whitespace-only text counts as no search, both for
    // the server call and for the local filter.
    var searchQuery by remember { mutableStateOf("") }
    // Starts true so the first frame shows the spinner rather than an empty list until the first
    // load finishes.
    var isLoading by remember { mutableStateOf(true) }
    // Coroutines started here are cancelled when ReservationsScreen leaves composition, which ends
    // any load or status call still in flight.
    val scope = rememberCoroutineScope()
    // Used to show Toasts and to start the WhatsApp or share activities from the card callbacks.
    val context = LocalContext.current
    // Keeps a handle to the latest load so the next call to loadReservations can cancel it. It
    // lives in remembered state, so it survives recomposition.
    var loadJob by remember { mutableStateOf<Job?>(null) }

    // Fetches in the screen scope; a newer load cancels an older one still running, and a failed
    // load keeps the current list and shows the error
    fun loadReservations() {
        // Cancelling first means that when two loads overlap, only the newer one can write
        // reservations and isLoading.
        loadJob?.cancel()
        // Runs on the main dispatcher, so the writes to Compose state and the Toast calls below
        // happen on the main thread.
        loadJob = scope.launch(Dispatchers.Main) {
            isLoading = true
            // Maps the "all" chip to null, so the repository gets no status filter; any other chip
            // key is passed through unchanged, for example "checked_out".
            val filterParam = if (selectedFilter == "all") null else selectedFilter
            // Whitespace-only text such as "  " becomes null. Only the search text present at the
            // moment of the load is sent to the server.
            val searchParam = if (searchQuery.isNotBlank()) searchQuery else null
            // The result is handled with Kotlin Result callbacks. On success the whole list is
            // replaced; on failure the old list stays on screen.
            repository.getReservations(filterParam, searchParam)
                .onSuccess {
                    reservations = it
                }
                .onFailure {
                    // Shows the exception message, or a fixed text when the message is null.
                    Toast.makeText(context, it.message ?: "Failed to load reservations", Toast.LENGTH_SHORT).show()
                }
            // Reached after either outcome, so the spinner condition clears whether the load
            // succeeded or failed.
            isLoading = false
        }
    }

    // Load reservations on filter update
    LaunchedEffect(selectedFilter) {
        // The effect runs once on first composition and again each time a chip changes
        // selectedFilter. The load runs in the screen scope, not the effect scope, so it is
        // cancelled by the next load rather than by the effect restarting.
        loadReservations()
    }

    // The server filter is applied again here because a failed load keeps the previous list,
    // loaded with other filter and search params. Search text never triggers a reload, since the
    // effect is keyed only on selectedFilter, so search results come only from this local pass.
    // Status is lowercased before comparing, so "Confirmed" matches the "confirmed" chip. Phone
    // and room number can be null; the "== true" checks let a null simply fail to match.
    val filteredReservations = reservations.filter {
        (selectedFilter == "all" || it.status.lowercase() == selectedFilter) &&
        (searchQuery.isBlank() || 
         it.guestName.contains(searchQuery, ignoreCase = true) ||
         it.guestPhone?.contains(searchQuery, ignoreCase = true) == true ||
         it.roomNumber?.contains(searchQuery, ignoreCase = true) == true)
    }

    // The top bar holds the search field and the chips. The content lambda receives the bar's
    // inset padding, which the list applies below.
    Scaffold(
        topBar = {
            Surface(
                color = surfaceWhite,
                shadowElevation = 2.dp,
                border = BorderStroke(1.dp, borderLight)
            ) {
                // Stacks the search field above the chip row with 10dp between them.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Each keystroke only updates searchQuery. The recomposition that follows
                    // recomputes filteredReservations from the list already in memory.
                    SearchField(
                        value = searchQuery,
                        onValueChange = { searchQuery = it },
                        placeholder = "Search name, ...",
                        modifier = Modifier.fillMaxWidth(),
                        trailing = {
                            if (searchQuery.isNotBlank()) {
                                // The clear button appears only while the query has non-blank
                                // text. Tapping it resets the query to an empty string, so every
                                // loaded row passes the search check again.
                                IconButton(onClick = { searchQuery = "" }) {
                                    // A 16dp close icon; its content description gives screen
                                    // readers the label "Clear".
                                    Icon(Icons.Default.Close, contentDescription = "Clear", modifier = Modifier.size(16.dp), tint = textSecondary)
                                }
                            }
                        }
                    )

                    // These keys must match the lowercase status values that the local filter
                    // compares against. No chip exists for "cancelled", so cancelled reservations
                    // appear only under "all".
                    val filters = listOf("all", "confirmed", "checked_in", "checked_out")
                    // Horizontally scrolling row of pill-shaped chips with 8dp gaps.
                    LazyRow(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // Tapping a chip sets selectedFilter, which changes the LaunchedEffect key
                        // and starts a reload. Tapping the chip that is already selected writes
                        // the same value, so the key does not change and no reload happens.
                        items(filters) { filter ->
                            val isSelected = selectedFilter == filter
                            // The selected chip is filled and outlined in brand blue; the others
                            // are white with a light border.
                            Surface(
                                shape = RoundedCornerShape(9999.dp),
                                color = if (isSelected) brandBlue else surfaceWhite,
                                border = BorderStroke(1.dp, if (isSelected) brandBlue else borderLight),
                                modifier = Modifier.clickable { selectedFilter = filter }
                            ) {
                                // Builds the label by turning underscores into spaces and
                                // upper-casing only the first character, so "checked_in" shows as
                                // "Checked in" and "all" as "All".
                                Text(
                                    text = filter.replace("_", " ").replaceFirstChar { it.uppercase() },
                                    color = if (isSelected) Color.White else textPrimary,
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold,
                                    style = MaterialTheme.typography.labelSmall,
                                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
                                )
                            }
                        }
                    }
                }
            }
        },
        containerColor = backgroundLight
    ) { padding ->
        if (isLoading && reservations.isEmpty()) {
            // The full-screen spinner shows only when a load is running and nothing has loaded
            // yet. Later reloads keep the existing rows visible while they run.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // An indeterminate spinner in the brand colour, centred in the content area.
                CircularProgressIndicator(color = brandBlue)
            }
        } else {
            // Applies the Scaffold padding first so the list starts below the top bar, then adds
            // 16dp of side margin.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Iterates the locally filtered list, not the raw reservations, so search and chip
                // changes appear here at once. Each card gets callbacks that capture its own
                // reservation.
                items(filteredReservations) { reservation ->
                    WebReservationCard(
                        reservation = reservation,
                        onCheckInToggle = {
                            // Update the status on the server and refresh
                            scope.launch(Dispatchers.Main) {
                                // Any status other than exactly "checked_in" (confirmed,
                                // checked_out, cancelled, or a different case) is checked in;
                                // only checked_in is checked out. The button label on the card
                                // uses the same exact comparison, so the label and the action
                                // agree.
                                val isCheckingIn = reservation.status != "checked_in"
                                (if (isCheckingIn) repository.checkIn(reservation.id) else repository.checkOut(reservation.id)).onSuccess {
                                    // Re-refresh local fetch
                                    loadReservations()
                                }.onFailure {
                                    // The card keeps the status the server holds; the error is shown
                                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        onWhatsApp = {
                            // Composing textual content
                            val message = "Hello ${reservation.guestName},\n\nThank you for booking your stay at our hotel!\n\nHere are your reservation details:\n\n🏨 *Hotel Name*\n🔹 *Reservation No:* ${reservation.id.take(8).uppercase()}\n🛏️ *Room Category:* ${reservation.roomTypeName ?: "Standard"} (Room No: ${reservation.roomNumber ?: "N/A"})\n📅 *Check-in Date:* ${reservation.checkInDate} at 2:00 PM\n📅 *Check-out Date:* ${reservation.checkOutDate} at 12:00 PM\n👥 *Guests:* ${reservation.adults} Adults, ${reservation.children} Children\n💰 *Chargeable Rate:* ₹${reservation.totalAmountPaise / 100}\n📊 *Payment Status:* ${if (reservation.paidAmountPaise >= reservation.totalAmountPaise) "Paid in full" else "Pending Balance"}\n\n${if (reservation.paidAmountPaise < reservation.totalAmountPaise) "💳 *Amount Paid:* ₹${reservation.paidAmountPaise / 100}\n🚨 *Balance Payable:* ₹${reservation.balanceAmountPaise / 100}\n\n" else ""}✨ *Web/App Check-in Link:*\nhttps://hotel.example/checkin/${reservation.id}\n\nWe look forward to welcoming you!\n\nWarm regards,\nGuest Services\nHotelFlexi"
                            
                            val encodedMsg = URLEncoder.encode(message, StandardCharsets.UTF_8.toString())
                            val phoneClean = reservation.guestPhone?.filter { it.isDigit() } ?: ""
                            
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$phoneClean?text=$encodedMsg"))
                            try {
                                // The message is URL-encoded as UTF-8, so newlines, emoji and the
                                // rupee sign survive in the query string. For the wa.me path, only
                                // the digits of the phone are kept; for example "+91
                                // 90000 00001" becomes "919000000001". A null phone gives an empty
                                // path segment. Amounts use integer division by 100, so 749700
                                // paise shows as ₹7497 and any leftover paise are dropped. The
                                // reservation number is the first 8 characters of the id,
                                // uppercased. If no app can open the link, startActivity throws,
                                // and the catch below handles it.
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                // Fallback to standard text intent if whatsapp missing
                                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                                    // The fallback sends the plain, un-encoded message text and
                                    // does not name a recipient, so the user chooses the contact
                                    // in whichever app they pick.
                                    putExtra(Intent.EXTRA_TEXT, message)
                                    // Declaring plain text lets any app that accepts shared text
                                    // offer itself in the chooser.
                                    type = "text/plain"
                                }
                                // Wraps the send intent in a system chooser titled "Share via", so
                                // a choice of apps is always offered instead of a saved default.
                                val shareIntent = Intent.createChooser(sendIntent, "Share via")
                                // Starts the chooser from the same context as the first attempt.
                                context.startActivity(shareIntent)
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws one reservation with no state of its own. Status, dates, room and amounts all come from
 * the Reservation, and both buttons only call the callbacks passed in.
 */
@Composable
fun WebReservationCard(
    reservation: Reservation,
    onCheckInToggle: () -> Unit,
    onWhatsApp: () -> Unit
) {
    // Lowercasing before the match means a status such as "Checked_Out" still gets the grey
    // Checked Out badge.
    val statusText = reservation.status.lowercase()
    // Chooses a label and three colours in one step and destructures them into four values. Any
    // status not listed, including an empty one, falls to the blue "Confirmed" badge; for example,
    // "pending" shows as Confirmed.
    val (statusLabel, statusBgColor, statusBorderColor, statusTextColor) = when (statusText) {
        "checked_in" -> Quad("Checked In", statusEmeraldBg, statusEmeraldBorder, statusEmeraldText)
        "checked_out" -> Quad("Checked Out", statusGrayBg, statusGrayBorder, statusGrayText)
        "cancelled" -> Quad("Cancelled", statusRoseBg, statusRoseBorder, statusRoseText)
        else -> Quad("Confirmed", statusBlueBg, statusBlueBorder, statusBlueText)
    }

    // A white card with 16dp rounded corners, a light 1dp border and low elevation; it fills the
    // list width.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, borderLight)
    ) {
        // Lays out three sections from top to bottom: name and status, the dates and room box, and
        // the action buttons, separated by fixed spacers.
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            // Row 1: Name and Status
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the guest name above the phone number, on the left of the first row.
                Column {
                    Text(
                        text = reservation.guestName,
                        color = textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    // A null phone shows as "N/A". The WhatsApp callback handles a null phone
                    // separately, by giving an empty number.
                    Text(
                        text = reservation.guestPhone ?: "N/A",
                        color = textSecondary,
                        fontSize = 11.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                }

                // The status badge takes its fill, border and text colour from the values chosen
                // by the when above.
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = statusBgColor,
                    border = BorderStroke(1.dp, statusBorderColor)
                ) {
                    Text(
                        text = statusLabel,
                        color = statusTextColor,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }

            // Fixed 10dp gap between the header row and the details box.
            Spacer(modifier = Modifier.height(10.dp))

            // Dates and room row box
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                color = surfaceLight,
                border = BorderStroke(1.dp, borderLight)
            ) {
                // Puts the dates and room on the left and the amounts on the right, pushed to
                // opposite edges.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Holds the date line above the room line.
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon has a null content description because it is decorative;
                            // the text beside it carries the meaning.
                            Icon(Icons.Default.CalendarToday, contentDescription = null, modifier = Modifier.size(12.dp), tint = brandBlue)
                            Spacer(modifier = Modifier.width(4.dp))
                            // Shows both dates exactly as stored, with no parsing or formatting,
                            // for example "2026-10-25 → 2026-10-27".
                            Text(
                                text = "${reservation.checkInDate} → ${reservation.checkOutDate}",
                                color = textPrimary,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                        Spacer(modifier = Modifier.height(2.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Default.Hotel, contentDescription = null, modifier = Modifier.size(12.dp), tint = textSecondary)
                            Spacer(modifier = Modifier.width(4.dp))
                            // Uses the same fallbacks as the WhatsApp message: a null room number
                            // shows "N/A" and a null room type shows "Standard", for example "Room
                            // 102 (Deluxe King)".
                            Text(
                                text = "Room ${reservation.roomNumber ?: "N/A"} (${reservation.roomTypeName ?: "Standard"})",
                                color = textSecondary,
                                fontSize = 10.sp,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }

                    // Right-aligns the total above the balance.
                    Column(horizontalAlignment = Alignment.End) {
                        // Converts the total from paise by integer division, so 499800 shows as
                        // ₹4998 and any paise left over are dropped.
                        Text(
                            text = "₹${reservation.totalAmountPaise / 100}",
                            color = textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.ExtraBold,
                            style = MaterialTheme.typography.labelSmall
                        )
                        // The balance comes from balanceAmountPaise as stored and is not
                        // recomputed from total minus paid. It is amber when anything is owed,
                        // and green at zero or below.
                        Text(
                            text = "Balance: ₹${reservation.balanceAmountPaise / 100}",
                            color = if (reservation.balanceAmountPaise > 0) statusAmberText else statusEmeraldText,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }

            // Fixed 12dp gap before the action buttons.
            Spacer(modifier = Modifier.height(12.dp))

            // Row 3: Actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Both buttons use weight 1f, so they split the row width equally. The fill turns
                // emerald only when the status is exactly "checked_in".
                Button(
                    onClick = onCheckInToggle,
                    modifier = Modifier
                        .weight(1f)
                        .height(34.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (reservation.status == "checked_in") statusEmerald else brandBlue
                    ),
                    contentPadding = PaddingValues(horizontal = 10.dp)
                ) {
                    // The label follows the same exact "checked_in" comparison as the colour
                    // above, so a checked-in row shows "Check Out" and every other status shows
                    // "Check In".
                    Text(
                        text = if (reservation.status == "checked_in") "Check Out" else "Check In",
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }

                // An outlined button that only calls onWhatsApp; building the message and choosing
                // the app happen in the screen's callback.
                OutlinedButton(
                    onClick = onWhatsApp,
                    modifier = Modifier
                        .weight(1f)
                        .height(34.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = surfaceWhite,
                        contentColor = statusEmeraldText
                    ),
                    border = BorderStroke(1.dp, borderLight),
                    contentPadding = PaddingValues(horizontal = 10.dp)
                ) {
                    // A decorative send icon with a null content description, so screen readers
                    // rely on the "WhatsApp" text beside it.
                    Icon(
                        Icons.AutoMirrored.Filled.Send,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = statusEmerald
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // The text colour is set here as well as through the button's content colour,
                    // so the label stays emerald.
                    Text(
                        text = "WhatsApp",
                        color = statusEmeraldText,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

// Sample data; no screen shows it
fun getSampleReservations() = listOf(
    Reservation(
        id = "b_1",
        reservationNumber = "RES-102",
        roomId = "r_102",
        guestName = "Meera Joshi",
        guestPhone = "+91 90000 00001",
        guestEmail = "meera@mail.example",
        checkInDate = "2026-10-25",
        checkOutDate = "2026-10-27",
        adults = 2,
        children = 0,
        status = "confirmed",
        source = "direct",
        totalAmountPaise = 499800L,
        paidAmountPaise = 499800L,
        balanceAmountPaise = 0L,
        roomNumber = "102",
        roomTypeName = "Deluxe King"
    ),
    Reservation(
        id = "b_2",
        reservationNumber = "RES-201",
        roomId = "r_201",
        guestName = "Karan Mehta",
        guestPhone = "+91 90000 00002",
        guestEmail = "karan@mail.example",
        checkInDate = "2026-10-25",
        checkOutDate = "2026-10-28",
        adults = 2,
        children = 0,
        status = "checked_in",
        source = "direct",
        totalAmountPaise = 749700L,
        paidAmountPaise = 749700L,
        balanceAmountPaise = 0L,
        roomNumber = "201",
        roomTypeName = "Super Deluxe"
    ),
    Reservation(
        id = "b_3",
        reservationNumber = "RES-105",
        roomId = "r_105",
        guestName = "Vikram Rao",
        guestPhone = "+91 90000 00003",
        guestEmail = "vikram.rao@corp.example",
        checkInDate = "2026-10-26",
        checkOutDate = "2026-10-29",
        adults = 1,
        children = 0,
        status = "confirmed",
        source = "direct",
        totalAmountPaise = 749700L,
        paidAmountPaise = 250000L,
        balanceAmountPaise = 499700L,
        roomNumber = "105",
        roomTypeName = "Deluxe King"
    ),
    Reservation(
        id = "b_4",
        reservationNumber = "RES-301",
        roomId = "r_301",
        guestName = "Lata Iyer",
        guestPhone = "+91 90000 00004",
        guestEmail = "lata.iyer@travel.example",
        checkInDate = "2026-10-24",
        checkOutDate = "2026-10-26",
        adults = 2,
        children = 1,
        status = "checked_in",
        source = "direct",
        totalAmountPaise = 1199800L,
        paidAmountPaise = 1199800L,
        balanceAmountPaise = 0L,
        roomNumber = "301",
        roomTypeName = "Royal Suite"
    )
)

/*
 * Draws the reservations header: a title and subtitle, a search field bound to a shared query
 * state, and a row of status filter chips bound to a shared filter state. The header only writes
 * `searchQuery` and `selectedFilter`. It reads `reservations` just to show the total count on the
 * first chip, so the filtering itself happens wherever those states are observed. Each state is
 * read during composition, so a change to any of the three recomposes the header.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.surfaceLight
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

/**
 * The caller owns these `MutableState` holders and sees every edit typed or tapped here.
 */
@Composable
internal fun ReservationsHeaderContent(
    searchQuery: MutableState<String>,
    reservations: MutableState<List<Reservation>>,
    selectedFilter: MutableState<String>
) {
    // `statusBarsPadding` insets the content by the status bar height so the title is not drawn
    // under it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            "Reservations & Bookings",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.ExtraBold,
            color = textPrimary,
            fontSize = 18.sp
        )
        Text(
            "Live bookings, walk-ins & WhatsApp guest check-in",
            style = MaterialTheme.typography.labelSmall,
            color = textSecondary,
            fontSize = 11.sp
        )
        Spacer(Modifier.height(10.dp))
        // Each keystroke replaces `searchQuery.value` with the full new text; clearing the field
        // stores an empty string.
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = { q: String -> searchQuery.value = q },
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            placeholder = { Text("Search reservations") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(size = 10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedContainerColor = surfaceLight,
                unfocusedContainerColor = surfaceLight,
                focusedBorderColor = brandBlue,
                unfocusedBorderColor = borderLight
            )
        )
        Spacer(Modifier.height(10.dp))
        // The list is rebuilt on each recomposition, so the first label tracks the current size;
        // for example, 12 reservations gives "All (12)".
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Status filters; the first one also shows the total number of reservations
            val list = listOf(
                Pair("all", "All (${reservations.value.size})"),
                Pair("confirmed", "Confirmed"),
                Pair("checked_in", "Checked In"),
                Pair("checked_out", "Checked Out"),
                Pair("cancelled", "Cancelled")
            )
            // With a null key the items are identified by position. The content-type function
            // looks up each pair and maps it through `ReservationsItemsDefaultContentType`, which
            // returns null for every one.
            items(
                list.size,
                null,
                ReservationsItemsContentType(ReservationsItemsDefaultContentType, list)
            ) { index ->
                val (key, label) = list[index]
                // A chip is selected only when `selectedFilter` equals its key exactly, and
                // tapping stores that key, so at most one chip is selected. A value outside these
                // five keys leaves none selected.
                FilterChip(
                    selected = selectedFilter.value == key,
                    onClick = { selectedFilter.value = key },
                    label = { Text(label) }
                )
            }
        }
    }
}

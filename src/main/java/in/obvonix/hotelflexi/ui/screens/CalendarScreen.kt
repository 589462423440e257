/*
 * Renders a scrollable list of fourteen day cards, starting with the current day, each showing
 * occupancy, arrival and departure counts for that date. CalendarScreen builds the list once
 * through generateCalendarDays and hands each CalendarDay to WebCalendarDayRow, which turns it
 * into one card. The day values are computed locally from fixed tables and simple arithmetic on
 * the day offset, so the card contents depend only on the date at first composition. Occupancy
 * drives both the colour of the percentage text and the length of a small progress bar, using the
 * same thresholds.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.BrandBlueHover
import `in`.obvonix.hotelflexi.ui.theme.backgroundLight
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.brandBlueSurface
import `in`.obvonix.hotelflexi.ui.theme.statusEmerald
import `in`.obvonix.hotelflexi.ui.theme.statusEmeraldText
import `in`.obvonix.hotelflexi.ui.theme.statusAmberText
import `in`.obvonix.hotelflexi.ui.theme.statusRose
import `in`.obvonix.hotelflexi.ui.theme.surfaceLight
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Top-level screen composable: a titled app bar over a lazily composed column of day cards on the
 * light background colour.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalendarScreen(repository: HotelRepository) {
    // remember without keys runs generateCalendarDays only on first composition and reuses the
    // list on every recomposition, so the dates stay those of the moment the screen first
    // appeared, even if it stays open past midnight.
    val calendarDays = remember {
        generateCalendarDays()
    }

    // The Scaffold padding is applied before the horizontal padding so the list starts below the
    // top bar, while contentPadding adds vertical space inside the scrolling area instead of
    // clipping the first and last cards.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Operations Calendar",
                        color = textPrimary,
                        fontWeight = FontWeight.ExtraBold,
                        fontSize = 19.sp
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceWhite)
            )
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
            // items without a key identifies rows by position, which fits because the list holds a
            // fixed fourteen entries once built.
            items(calendarDays) { day ->
                WebCalendarDayRow(day)
            }
        }
    }
}

/**
 * Draws one day as a card with a date badge and arrival and departure counts on the left and
 * occupancy text and bar on the right; today's card gets a brand-blue border and badge and a
 * higher elevation.
 */
@Composable
fun WebCalendarDayRow(day: CalendarDay) {
    // Health color by occupancy: Red >= 90%, Blue >= 60%, Green below 60%
    val occupancyColor = when {
        // Branches are checked top-down so the higher threshold wins: 92 is rose, 88 falls through
        // to blue, 59 is emerald, and the boundary values 90 and 60 land in rose and blue
        // respectively.
        day.occupancyPercent >= 90 -> statusRose
        day.occupancyPercent >= 60 -> brandBlue
        else -> statusEmerald
    }

    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceWhite),
        elevation = CardDefaults.cardElevation(if (day.isToday) 2.dp else 1.dp),
        border = BorderStroke(1.dp, if (day.isToday) brandBlue else borderLight)
    ) {
        // SpaceBetween pushes the date group to the left edge and the occupancy column to the
        // right edge of the card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Fixed 44dp square badge whose colours invert for today, so the white weekday and
                // day number sit on brand blue.
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = if (day.isToday) brandBlue else surfaceLight,
                    border = BorderStroke(1.dp, if (day.isToday) brandBlue else borderLight)
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = day.dayOfWeek,
                            color = if (day.isToday) Color.White else textSecondary,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                        Text(
                            text = day.dayNumber,
                            color = if (day.isToday) Color.White else textPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                }

                Spacer(Modifier.width(12.dp))

                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = day.dateString,
                            color = textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The Today tag appears only on the first entry, since isToday is true
                        // only at offset zero.
                        if (day.isToday) {
                            Spacer(Modifier.width(6.dp))
                            Surface(
                                shape = RoundedCornerShape(4.dp),
                                color = brandBlueSurface,
                                content = {
                                    Text(
                                        text = "Today",
                                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 1.dp),
                                        color = BrandBlueHover,
                                        fontSize = 8.sp,
                                        fontWeight = FontWeight.ExtraBold
                                    )
                                }
                            )
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "Arr: ${day.arrivalsCount}",
                            color = statusEmeraldText,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Text(
                            text = "Dep: ${day.departuresCount}",
                            color = statusAmberText,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }

            // Percentage text and bar fill share occupancyColor, so the two always agree.
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    text = "${day.occupancyPercent}% Occupied",
                    color = occupancyColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(Modifier.height(6.dp))
                // Progress Bar
                Surface(
                    modifier = Modifier
                        .width(70.dp)
                        .height(6.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = surfaceLight
                ) {
                    // The track is 70dp wide, so each percent maps to 0.7dp: 88 gives 61.6dp, and
                    // values above 100 are capped at 70dp so the fill never overruns the track.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width((day.occupancyPercent.coerceAtMost(100) * 0.7).dp)
                            .background(occupancyColor, RoundedCornerShape(4.dp))
                    )
                }
            }
        }
    }
}

/**
 * STABLE DATA GENERATOR
 */
fun generateCalendarDays(): List<CalendarDay> {
    // Builds fourteen CalendarDay entries for today and the next thirteen days. Each Calendar is
    // cloned from today before adding its offset; adding to one shared instance would accumulate
    // offsets and skip days, so offsets 0, 1, 2 would land on days 0, 1, 3.
    val today = Calendar.getInstance()
    // Locale.ENGLISH keeps month and weekday names in English whatever the device language;
    // dateString is the short month name plus day number, and the weekday is uppercased for the
    // badge.
    val sdfDate = SimpleDateFormat("MMM d", Locale.ENGLISH)
    val sdfDayName = SimpleDateFormat("EEE", Locale.ENGLISH)
    val sdfDayOfMonth = SimpleDateFormat("d", Locale.ENGLISH)

    return (0..13).map { offset ->
        val calendar = today.clone() as Calendar
        calendar.add(Calendar.DAY_OF_YEAR, offset)
        val isToday = offset == 0

        val dateStr = sdfDate.format(calendar.time)
        val dayName = sdfDayName.format(calendar.time).uppercase()
        val dayOfMonth = sdfDayOfMonth.format(calendar.time)

        // The first seven days use fixed values; from offset 7 on it is 60 plus offset times 3
        // modulo 35, which for offsets 7 to 13 yields 81, 84, 87, 90, 93, then wraps to 61 (36 mod
        // 35 is 1) and 64.
        val occ = when (offset) {
            0 -> 88 // Today (Blue)
            1 -> 92 // Tomorrow (Red)
            2 -> 76 // 2 Days Later (Blue)
            3 -> 65 // 3 Days Later
            4 -> 72 // 4 Days Later
            5 -> 80 // 5 Days Later
            6 -> 85 // 6 Days Later
            else -> 60 + (offset * 3 % 35)
        }

        // After three fixed days, arrivals cycle through 2 to 6: offset 3 gives 5, offset 5 gives
        // 2.
        val arrivals = when (offset) {
            0 -> 4
            1 -> 6
            2 -> 3
            else -> offset % 5 + 2
        }

        // After three fixed days, departures cycle through 1 to 4: offset 3 gives 4, offset 4
        // gives 1.
        val departures = when (offset) {
            0 -> 2
            1 -> 3
            2 -> 5
            else -> offset % 4 + 1
        }

        CalendarDay(
            dateString = dateStr,
            dayOfWeek = dayName,
            dayNumber = dayOfMonth,
            occupancyPercent = occ,
            arrivalsCount = arrivals,
            departuresCount = departures,
            isToday = isToday
        )
    }
}

/*
 * Draws a dashboard card that lists today's arrival reservations, each with a check-in action,
 * under a header with a link to all bookings. The caller owns the coroutine scope, the repository
 * and every MutableState. The card reads only todayArrivals to build its rows. When a row's action
 * fires, it passes the repository and all four state holders to checkInArrival. Because
 * todayArrivals is read through .value during composition, replacing that list recomposes the card
 * with the new rows.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.model.DashboardMetrics
import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.data.model.Room
import `in`.obvonix.hotelflexi.data.repository.HotelRepository
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared on LazyItemScope, so it can only be called from inside a lazy list item block.
 */
@Composable
fun LazyItemScope.ArrivalsCard(
    onNavigateToReservations: () -> Unit,
    todayArrivals: MutableState<List<Reservation>>,
    scope: CoroutineScope,
    repository: HotelRepository,
    isLoading: MutableState<Boolean>,
    metrics: MutableState<DashboardMetrics?>,
    rooms: MutableState<List<Room>>
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors =
            CardDefaults.cardColors(
                containerColor = surfaceWhite
            ),
        elevation =
            CardDefaults.cardElevation(
                defaultElevation = 1.dp
            ),
        border =
            BorderStroke(
                1.dp,
                borderLight
            )
    ) {
        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Today's Arrivals & Check-Ins",
                    style = MaterialTheme.typography.titleMedium,
                    color = textPrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                )

                Text(
                    text = "All Bookings →",
                    color = brandBlue,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable {
                        // The link only invokes the callback; where it leads is decided by the
                        // caller.
                        onNavigateToReservations()
                    }
                )
            }

            Spacer(
                modifier = Modifier.height(12.dp)
            )

            // With an empty list no rows or dividers are drawn, leaving only the header and the
            // spacer.
            todayArrivals.value.forEachIndexed { index, res ->

                val onClick: () -> Unit = remember(
                    scope,
                    repository,
                    res
                ) {
                    {
                        // The handler is remembered with scope, repository and the reservation as
                        // keys, so recomposition reuses it until one of them changes. Each tap
                        // launches a new coroutine in the caller's scope without waiting for
                        // earlier ones to finish.
                        scope.launch {
                            checkInArrival(
                                repository,
                                res,
                                scope,
                                isLoading,
                                metrics,
                                rooms,
                                todayArrivals
                            )
                        }
                    }
                }

                // The row receives only the reservation and the remembered handler; all state
                // updates go through checkInArrival rather than the row.
                ArrivalItemRow(
                    reservation = res,
                    onCheckIn = onClick
                )

                // Draws dividers only between rows. With three arrivals, indices 0 and 1 satisfy
                // index < 2 and get one, while index 2 does not.
                if (index < todayArrivals.value.size - 1) {

                    Divider(
                        modifier = Modifier.padding(vertical = 10.dp),
                        color = borderLight
                    )
                }
            }
        }
    }
}

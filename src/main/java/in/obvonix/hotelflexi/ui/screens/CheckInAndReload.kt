/*
 * Suspends through the repository check-in for the reservation's id. It then calls
 * `loadReservations` with the same scope and state holders, so the list reflects the change under
 * the current filter and query.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.runtime.MutableState

import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.data.repository.HotelRepository

import kotlinx.coroutines.CoroutineScope

// The check-in result is not inspected; the list is reloaded either way.
internal suspend fun checkInAndReload(
    repository: HotelRepository, reservation: Reservation, scope: CoroutineScope,
    isLoading: MutableState<Boolean>, selectedFilter: MutableState<String>,
    searchQuery: MutableState<String>, reservations: MutableState<List<Reservation>>
) {
    repository.checkIn(reservation.id)
    // This runs only after `checkIn` returns; if `checkIn` throws, the reload is skipped.
    loadReservations(scope, repository, isLoading, selectedFilter, searchQuery, reservations)
}

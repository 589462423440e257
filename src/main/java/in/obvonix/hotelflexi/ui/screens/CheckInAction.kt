/*
 * Packages one reservation's check-in as a `() -> Unit` callback that holds all its dependencies.
 * Each invoke launches a new coroutine in `scope`, so repeated taps start separate check-ins, and
 * each one is followed by a reload into the shared states.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.runtime.MutableState

import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.data.repository.HotelRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CheckInAction(
    private val scope: CoroutineScope,
    private val repository: HotelRepository,
    private val reservation: Reservation,
    private val isLoading: MutableState<Boolean>,
    private val selectedFilter: MutableState<String>,
    private val searchQuery: MutableState<String>,
    private val reservations: MutableState<List<Reservation>>
) : Function0<Unit> {
    override fun invoke() {
        scope.launch {
            checkInAndReload(repository, reservation, scope, isLoading, selectedFilter, searchQuery, reservations)
        }
    }
}

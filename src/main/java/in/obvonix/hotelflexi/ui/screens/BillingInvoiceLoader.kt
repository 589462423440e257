package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.runtime.MutableState
import `in`.obvonix.hotelflexi.data.model.Invoice
import `in`.obvonix.hotelflexi.data.repository.HotelRepository

internal suspend fun loadBillingInvoices(
    repository: HotelRepository,
    isLoading: MutableState<Boolean>,
    invoices: MutableState<List<Invoice>>
) {
    isLoading.value = true
    val result = repository.getInvoices()
    // A failed fetch is treated the same as an empty result, so no sample invoice is shown as real.
    invoices.value = result.getOrElse { emptyList() }
    isLoading.value = false
}

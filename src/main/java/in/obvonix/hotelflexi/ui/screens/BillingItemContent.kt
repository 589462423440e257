/*
 * Draws one invoice row of a lazy list by taking the invoice at the given index and passing it,
 * with a remembered share action, to WebInvoiceCard. The share action sends a plain-text invoice
 * summary through the system share chooser.
 */
package `in`.obvonix.hotelflexi.ui.screens

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import `in`.obvonix.hotelflexi.data.model.Invoice

class BillingItemContent(
    private val items: List<Invoice>,
    private val context: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val inv = items[index]
        // Remembered per invoice and context, so recomposition reuses the same share lambda.
        val onShareClick = remember(inv, context) {
            {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // The total uses integer division of paise by 100, so 12345 paise shows as
                    // ₹123 and the remainder is dropped.
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "HotelFlexi Tax Invoice #${inv.invoiceNumber}\n" +
                            "Guest: ${inv.guestName}\n" +
                            "Reservation: ${inv.reservationNumber ?: "Direct Booking"}\n" +
                            "Total (SAC 9963): ₹${inv.totalPaise / 100}\n" +
                            "Status: ${inv.status.uppercase()}\n" +
                            "Download GST Folio: https://guest-folio.example/guest/sample"
                    )
                    type = "text/plain"
                }
                context.startActivity(Intent.createChooser(sendIntent, "Share GST Tax Invoice"))
            }
        }
        WebInvoiceCard(inv, onShareClick)
    }
}

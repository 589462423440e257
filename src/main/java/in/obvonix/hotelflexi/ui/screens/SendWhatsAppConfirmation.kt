/*
 * Acts as a callback that opens a WhatsApp chat with the reservation's guest, prefilled with a
 * confirmation message. It fires an `ACTION_VIEW` intent carrying a send URL, so the target app is
 * resolved by the system.
 */
package `in`.obvonix.hotelflexi.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import `in`.obvonix.hotelflexi.data.model.Reservation

internal class SendWhatsAppConfirmation(
    private val reservation: Reservation,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        // Falls back to a sample number when the guest has no phone on file
        val phone = reservation.guestPhone ?: "+910000000000"
        // Keeps digits only, so "+91 12345-67890" becomes "911234567890".
        val formattedPhone = phone.filter { it.isDigit() }

        // A missing room number is written as "TBD".
        val waMessage = "Namaste ${reservation.guestName}, welcome to StayDesk! " +
                "Your reservation for Room ${reservation.roomNumber ?: "TBD"} is confirmed. " +
                "View your contactless guest folio: https://staydesk.example/guest/sample"

        val waIntent = Intent(Intent.ACTION_VIEW).apply {
            // `Uri.encode` escapes spaces and punctuation so the whole message stays one text
            // query parameter.
            data = Uri.parse("https://api.whatsapp.com/send?phone=$formattedPhone&text=${Uri.encode(waMessage)}")
        }
        context.startActivity(waIntent)
    }
}

/*
 * Draws one invoice as a white rounded card. A top row holds the invoice number, the guest name
 * and a coloured status pill; a bottom row holds the booking reference, the total in rupees and a
 * Share button. The pill's three colours come from one when over the lowercased status and are
 * destructured into statusBg, statusBorder and statusText. The card only displays the Invoice it
 * is given, and its single action, onShareClick, is passed unchanged to the Share button.
 */
package `in`.obvonix.hotelflexi.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import `in`.obvonix.hotelflexi.data.model.Invoice
import `in`.obvonix.hotelflexi.ui.theme.borderLight
import `in`.obvonix.hotelflexi.ui.theme.brandBlue
import `in`.obvonix.hotelflexi.ui.theme.statusAmberBg
import `in`.obvonix.hotelflexi.ui.theme.statusAmberBorder
import `in`.obvonix.hotelflexi.ui.theme.statusAmberText
import `in`.obvonix.hotelflexi.ui.theme.statusEmeraldBg
import `in`.obvonix.hotelflexi.ui.theme.statusEmeraldBorder
import `in`.obvonix.hotelflexi.ui.theme.statusEmeraldText
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBg
import `in`.obvonix.hotelflexi.ui.theme.statusRoseBorder
import `in`.obvonix.hotelflexi.ui.theme.statusRoseText
import `in`.obvonix.hotelflexi.ui.theme.surfaceWhite
import `in`.obvonix.hotelflexi.ui.theme.textPrimary
import `in`.obvonix.hotelflexi.ui.theme.textSecondary

/**
 * The card itself takes no clicks; only the Share button reacts, and it calls onShareClick with no
 * arguments, so the caller must already know which invoice it belongs to.
 */
@Composable
fun WebInvoiceCard(invoice: Invoice, onShareClick: () -> Unit) {
    // "paid" is emerald and "partially_paid" amber; any other status (unpaid, overdue, ...) is
    // rose. The label is the status itself, uppercased with underscores as spaces.
    val (statusBg, statusBorder, statusText) = when (invoice.status.lowercase()) {
        "paid" -> Triple(statusEmeraldBg, statusEmeraldBorder, statusEmeraldText)
        "partially_paid" -> Triple(statusAmberBg, statusAmberBorder, statusAmberText)
        else -> Triple(statusRoseBg, statusRoseBorder, statusRoseText)
    }

    // A 1 dp elevation with a 1 dp borderLight outline gives a flat card edged mainly by its
    // border, with 16 dp corners and 16 dp inner padding.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = surfaceWhite),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
        border = BorderStroke(1.dp, borderLight)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // SpaceBetween pushes the number and guest name to the left edge and the pill to the
            // right; the pill is centred vertically against the two-line column.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // The explicit fontSize and fontWeight override those of titleMedium, so the
                    // style contributes only its other settings here.
                    Text(
                        text = invoice.invoiceNumber,
                        color = textPrimary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = invoice.guestName,
                        color = textSecondary,
                        fontSize = 11.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                }

                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = statusBg,
                    border = BorderStroke(1.dp, statusBorder)
                ) {
                    // Matching and label use separate case changes: a status sent as
                    // "PARTIALLY_PAID" still matches the amber case after lowercase(), and shows
                    // as "PARTIALLY PAID".
                    Text(
                        text = invoice.status.uppercase().replace('_', ' '),
                        color = statusText,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp),
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // Same layout as the top row: text column on the left, Share button on the right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    // A null reservationNumber reads "Booking: Direct Booking"; any other value is
                    // shown as given.
                    Text(
                        text = "Booking: ${invoice.reservationNumber ?: "Direct Booking"}",
                        color = textSecondary,
                        fontSize = 11.sp,
                        style = MaterialTheme.typography.labelSmall
                    )
                    // Integer division truncates; for example 1450050 paise shows as ₹14500.
                    Text(
                        text = "₹${invoice.totalPaise / 100}",
                        color = textPrimary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.ExtraBold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }

                // The fixed 34 dp height and 10 dp side padding replace the default button size
                // and padding; the border is the neutral borderLight while the content is
                // brandBlue.
                OutlinedButton(
                    onClick = onShareClick,
                    modifier = Modifier.height(34.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = surfaceWhite,
                        contentColor = brandBlue
                    ),
                    border = BorderStroke(1.dp, borderLight),
                    contentPadding = PaddingValues(horizontal = 10.dp)
                ) {
                    // No content description: the "Share" text inside the same button labels it.
                    Icon(
                        Icons.Default.Share,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = brandBlue
                    )
                    // A 4 dp gap between the 12 dp icon and the label.
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = "Share",
                        color = brandBlue,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
    }
}

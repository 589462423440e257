/*
 * Invoice record decoded from snake_case JSON, with its money amounts held as whole paise in Long
 * fields.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

/**
 * A total of 118000 paise is 1180.00 rupees; reservationNumber may be null, and createdAt is a
 * Long timestamp.
 */
data class Invoice(
    val id: String,
    @SerializedName("invoice_number") val invoiceNumber: String,
    @SerializedName("guest_name") val guestName: String,
    @SerializedName("reservation_number") val reservationNumber: String?,
    @SerializedName("subtotal_paise") val subtotalPaise: Long,
    @SerializedName("tax_paise") val taxPaise: Long,
    @SerializedName("total_paise") val totalPaise: Long,
    val status: String,
    @SerializedName("created_at") val createdAt: Long
)

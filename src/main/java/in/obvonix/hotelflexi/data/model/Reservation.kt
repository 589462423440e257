/*
 * Holds one booking, with Gson mapping snake_case keys such as check_in_date onto these fields.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

/**
 * Dates stay as unparsed strings. Money fields are Long counts of paise, a hundredth of a rupee,
 * so 150000 means 1500.00 rupees; nothing here forces paid plus balance to equal total. Guest
 * counts default to one adult, no children.
 */
data class Reservation(
    val id: String,
    @SerializedName("reservation_number") val reservationNumber: String,
    @SerializedName("room_id") val roomId: String?,
    @SerializedName("room_number") val roomNumber: String?,
    @SerializedName("room_type_name") val roomTypeName: String?,
    @SerializedName("guest_name") val guestName: String,
    @SerializedName("guest_phone") val guestPhone: String?,
    @SerializedName("guest_email") val guestEmail: String?,
    @SerializedName("check_in_date") val checkInDate: String,
    @SerializedName("check_out_date") val checkOutDate: String,
    val adults: Int = 1,
    val children: Int = 0,
    val status: String,
    val source: String,
    @SerializedName("total_amount_paise") val totalAmountPaise: Long = 0L,
    @SerializedName("paid_amount_paise") val paidAmountPaise: Long = 0L,
    @SerializedName("balance_amount_paise") val balanceAmountPaise: Long = 0L,
    @SerializedName("special_requests") val specialRequests: String? = null
)

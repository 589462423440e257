/*
 * Holds one room's record for Gson, mapping snake_case JSON keys such as room_number to camelCase
 * properties through SerializedName.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

/**
 * Kotlin callers may leave out floor, isClean and both nullable names, which then take 1, true and
 * null.
 */
data class Room(
    val id: String,
    @SerializedName("room_number") val roomNumber: String,
    @SerializedName("room_type_id") val roomTypeId: String,
    @SerializedName("room_type_name") val roomTypeName: String,
    val floor: Int? = 1,
    val status: String,
    @SerializedName("is_clean") val isClean: Boolean = true,
    @SerializedName("active_guest_name") val activeGuestName: String? = null,
    @SerializedName("assigned_housekeeper") val assignedHousekeeper: String? = null
)

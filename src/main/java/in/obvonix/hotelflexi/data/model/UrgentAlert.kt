/*
 * Holds one alert with title, message, an optional room number, a numeric created_at value and a
 * severity that defaults to "urgent".
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

data class UrgentAlert(
    val id: String,
    val title: String,
    val message: String,
    @SerializedName("room_number") val roomNumber: String?,
    @SerializedName("created_at") val createdAt: Long,
    val severity: String = "urgent"
)

/*
 * Request body for a room status change; Gson's default settings leave out a null isClean.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

data class UpdateRoomStatusRequest(
    val status: String,
    @SerializedName("is_clean") val isClean: Boolean? = null
)

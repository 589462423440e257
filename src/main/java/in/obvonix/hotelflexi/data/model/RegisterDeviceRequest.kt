/*
 * Holds the body that registers a device's FCM push token, with Gson naming each field by its
 * snake_case key.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only fcmToken must be passed; the other fields fall back to fixed defaults.
 */
data class RegisterDeviceRequest(
    @SerializedName("fcm_token") val fcmToken: String,
    @SerializedName("device_type") val deviceType: String = "android",
    @SerializedName("device_model") val deviceModel: String? = null,
    @SerializedName("app_version") val appVersion: String? = "2.0.0"
)

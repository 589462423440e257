/*
 * Summarises one property for display, with Gson mapping each snake_case JSON key onto its Kotlin
 * field; only id and name are required.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

/**
 * When built in Kotlin without that argument, subscriptionPlan falls back to "essential", while
 * the room and apartment counts stay null.
 */
data class PropertySummary(
    val id: String,
    val name: String,
    val address: String? = null,
    val city: String? = null,
    @SerializedName("subscription_plan") val subscriptionPlan: String? = "essential",
    @SerializedName("trial_days_left") val trialDaysLeft: Int? = null,
    val category: String? = null,
    @SerializedName("total_apartments") val totalApartments: Int? = null,
    @SerializedName("total_rooms") val totalRooms: Int? = null
)

/*
 * Signed-in user profile decoded from JSON, with @SerializedName mapping snake_case keys onto
 * camelCase properties.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults for properties, token and phone apply when the object is built in Kotlin code.
 */
data class AuthUser(
    val id: String,
    val email: String,
    @SerializedName("full_name") val fullName: String?,
    val role: String,
    @SerializedName("tenant_id") val tenantId: String,
    @SerializedName("property_id") val propertyId: String?,
    val properties: List<PropertySummary> = emptyList(),
    val token: String? = null,
    val phone: String? = null
)

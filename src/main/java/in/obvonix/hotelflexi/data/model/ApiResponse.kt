/*
 * Generic response envelope: success flag plus optional payload, error and message.
 */
package `in`.obvonix.hotelflexi.data.model

data class ApiResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val error: String? = null,
    val message: String? = null
)

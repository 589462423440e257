package `in`.obvonix.hotelflexi.data.model

/**
 * Body of the login call; Gson sends it as {"email": ..., "password": ...}.
 */
data class LoginRequest(
    val email: String,
    val password: String
)

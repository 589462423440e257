/*
 * Keeps the signed-in user's session and the active property's profile details in private
 * SharedPreferences, so they outlive the process. saveUserSession writes one login answer in a
 * single editor batch. Getters and read-only properties each read one key back with a fallback.
 * setActiveProperty changes only the property id and name, so address, city, category and counts
 * stay as saved at login. clearSession removes every session key except the FCM token, which is
 * kept apart from login.
 */
package `in`.obvonix.hotelflexi.data.repository

import android.content.Context
import android.content.SharedPreferences

import `in`.obvonix.hotelflexi.data.model.AuthUser
import `in`.obvonix.hotelflexi.data.model.PropertySummary

class SessionManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("hotelflexi_session_prefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_AUTH_TOKEN = "key_auth_token"
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_USER_EMAIL = "key_user_email"
        private const val KEY_USER_NAME = "key_user_name"
        private const val KEY_USER_ROLE = "key_user_role"
        private const val KEY_TENANT_ID = "key_tenant_id"
        private const val KEY_ACTIVE_PROPERTY_ID = "key_active_property_id"
        private const val KEY_ACTIVE_PROPERTY_NAME = "key_active_property_name"
        private const val KEY_FCM_TOKEN = "key_fcm_token"
        private const val KEY_OWNER_PHONE = "key_owner_phone"
        private const val KEY_PROPERTY_ADDRESS = "key_property_address"
        private const val KEY_PROPERTY_CITY = "key_property_city"
        private const val KEY_PROPERTY_CATEGORY = "key_property_category"
        private const val KEY_TOTAL_APARTMENTS = "key_total_apartments"
        private const val KEY_TOTAL_ROOMS = "key_total_rooms"
        // Shown by the profile for any detail the login answer did not carry.
        private const val MISSING = "—"
    }

    /**
     * The token is written only when present, so a login answer without one keeps the earlier
     * token and isLoggedIn stays true.
     */
    fun saveUserSession(user: AuthUser) {
        val editor = prefs.edit()
        user.token?.let { editor.putString(KEY_AUTH_TOKEN, it) }
        editor.putString(KEY_USER_ID, user.id)
        editor.putString(KEY_USER_EMAIL, user.email)
        // The email stands in when no full name came back.
        editor.putString(KEY_USER_NAME, user.fullName ?: user.email)
        editor.putString(KEY_USER_ROLE, user.role)
        editor.putString(KEY_TENANT_ID, user.tenantId)
        // putString with null removes the key, so a detail missing from this login also clears
        // the previous user's.
        editor.putString(KEY_OWNER_PHONE, user.phone)

        // Save primary active property or first available
        val activePropId = user.propertyId ?: user.properties.firstOrNull()?.id
        // The chosen id may not match any listed property: with propertyId "p2" and properties
        // [p1], "p2" is still saved, but the name falls back to the default, the details are
        // removed and both counts become 0.
        val activeProp = user.properties.find { it.id == activePropId }
        val activePropName = activeProp?.name ?: "HotelFlexi Property"

        editor.putString(KEY_ACTIVE_PROPERTY_ID, activePropId)
        editor.putString(KEY_ACTIVE_PROPERTY_NAME, activePropName)
        editor.putString(KEY_PROPERTY_ADDRESS, activeProp?.address)
        editor.putString(KEY_PROPERTY_CITY, activeProp?.city)
        editor.putString(KEY_PROPERTY_CATEGORY, activeProp?.category)
        editor.putInt(KEY_TOTAL_APARTMENTS, activeProp?.totalApartments ?: 0)
        editor.putInt(KEY_TOTAL_ROOMS, activeProp?.totalRooms ?: 0)
        // apply updates the in-memory values at once, so the getters see them right away, and
        // writes to disk in the background.
        editor.apply()
    }

    fun getAuthToken(): String? = prefs.getString(KEY_AUTH_TOKEN, null)

    /**
     * A token that is empty or only whitespace counts as logged out.
     */
    fun isLoggedIn(): Boolean = !getAuthToken().isNullOrBlank()

    fun getUserEmail(): String = prefs.getString(KEY_USER_EMAIL, "") ?: ""

    fun getUserName(): String = prefs.getString(KEY_USER_NAME, "Staff") ?: "Staff"

    fun getUserRole(): String = prefs.getString(KEY_USER_ROLE, "front_desk") ?: "front_desk"

    fun getTenantId(): String? = prefs.getString(KEY_TENANT_ID, null)

    fun getActivePropertyId(): String? = prefs.getString(KEY_ACTIVE_PROPERTY_ID, null)

    fun getActivePropertyName(): String = prefs.getString(KEY_ACTIVE_PROPERTY_NAME, "HotelFlexi Property") ?: "HotelFlexi Property"

    /**
     * Callers must pass both values together; nothing checks that the name belongs to the id.
     */
    fun setActiveProperty(propertyId: String, propertyName: String) {
        prefs.edit()
            .putString(KEY_ACTIVE_PROPERTY_ID, propertyId)
            .putString(KEY_ACTIVE_PROPERTY_NAME, propertyName)
            .apply()
    }

    /**
     * This key is separate from the login keys, so the token survives clearSession and later
     * logins.
     */
    fun saveFcmToken(token: String) {
        prefs.edit().putString(KEY_FCM_TOKEN, token).apply()
    }

    fun getFcmToken(): String? = prefs.getString(KEY_FCM_TOKEN, null)

    // Read-only profile details saved at login; a missing text reads as "—", a missing count as 0.
    val ownerName: String get() = getUserName()
    /**
     * These properties give "—" where saveUserSession stored null, because putString with null
     * removed the key.
     */
    val ownerPhone: String get() = prefs.getString(KEY_OWNER_PHONE, null) ?: MISSING
    val city: String get() = prefs.getString(KEY_PROPERTY_CITY, null) ?: MISSING
    val hotelName: String get() = getActivePropertyName()
    val category: String get() = prefs.getString(KEY_PROPERTY_CATEGORY, null) ?: MISSING
    val totalApartments: Int get() = prefs.getInt(KEY_TOTAL_APARTMENTS, 0)
    val totalRooms: Int get() = prefs.getInt(KEY_TOTAL_ROOMS, 0)
    val address: String get() = prefs.getString(KEY_PROPERTY_ADDRESS, null) ?: MISSING

    /**
     * KEY_FCM_TOKEN is left out on purpose, so after logout the device token is still readable
     * through getFcmToken.
     */
    fun clearSession() {
        prefs.edit()
            .remove(KEY_AUTH_TOKEN)
            .remove(KEY_USER_ID)
            .remove(KEY_USER_EMAIL)
            .remove(KEY_USER_NAME)
            .remove(KEY_USER_ROLE)
            .remove(KEY_TENANT_ID)
            .remove(KEY_ACTIVE_PROPERTY_ID)
            .remove(KEY_ACTIVE_PROPERTY_NAME)
            .remove(KEY_OWNER_PHONE)
            .remove(KEY_PROPERTY_ADDRESS)
            .remove(KEY_PROPERTY_CITY)
            .remove(KEY_PROPERTY_CATEGORY)
            .remove(KEY_TOTAL_APARTMENTS)
            .remove(KEY_TOTAL_ROOMS)
            .apply()
    }
}

/*
 * Wraps each backend call of the hotel app in a suspend function that switches to Dispatchers.IO
 * and returns a Kotlin Result instead of throwing. HotelRepository builds its API service and a
 * SessionManager from the same Context. The session supplies the active property id for dashboard
 * and list queries, and it stores the logged-in user and the push token. Push registration reaches
 * the server only after login, because registerFcmToken calls the API only once the session
 * reports a logged-in user, and login resends any token saved earlier. The sample reservation,
 * room and invoice lists hold paise amounts whose sums agree with one another.
 */
package `in`.obvonix.hotelflexi.data.repository

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import `in`.obvonix.hotelflexi.data.api.ApiClient
import `in`.obvonix.hotelflexi.data.api.HotelFlexiApiService
import `in`.obvonix.hotelflexi.data.model.ApiResponse
import `in`.obvonix.hotelflexi.data.model.AuthUser
import `in`.obvonix.hotelflexi.data.model.DashboardMetrics
import `in`.obvonix.hotelflexi.data.model.Invoice
import `in`.obvonix.hotelflexi.data.model.LoginRequest
import `in`.obvonix.hotelflexi.data.model.RegisterDeviceRequest
import `in`.obvonix.hotelflexi.data.model.Reservation
import `in`.obvonix.hotelflexi.data.model.Room
import `in`.obvonix.hotelflexi.data.model.UpdateRoomStatusRequest
import `in`.obvonix.hotelflexi.data.model.UrgentAlert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every public method catches exceptions and reports them through Result, so callers check the
 * Result rather than wrapping calls in try/catch.
 */
class HotelRepository(private val context: Context) {
    private val api: HotelFlexiApiService = ApiClient.getService(context)
    /**
     * Public, so callers can read the same session that this repository writes on login and on
     * token registration.
     */
    val session = SessionManager(context)

    suspend fun login(email: String, password: String): Result<AuthUser> = withContext(Dispatchers.IO) {
        try {
            val response = api.login(LoginRequest(email, password))
            // A login counts only when the HTTP status is 2xx, the body's success flag is true and
            // data is present. A 2xx reply with success false falls through to the error branch.
            if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                // The non-null assertion relies on the data != null test in the condition above.
                val user = response.body()?.data!!
                // The user is stored before the token is resent below, so the isLoggedIn check
                // inside registerFcmToken runs after this user is saved.
                session.saveUserSession(user)
                
                // Register FCM token if available in session
                session.getFcmToken()?.let { token -> registerFcmToken(token) }
                
                // The Result of the token resend is discarded, and registerFcmToken catches its
                // own exceptions, so a failed push registration never turns a good login into a
                // failure.
                Result.success(user)
            } else {
                // The server's error field takes precedence over its message field. Only when the
                // body has neither does the HTTP status appear, e.g. "Login failed (HTTP 401)".
                // A refused login is a non-2xx reply, whose JSON Retrofit keeps in errorBody().
                val body = response.body() ?: response.errorBody()?.let { runCatching { Gson().fromJson(it.charStream(), ApiResponse::class.java) }.getOrNull() }
                val err = body?.error ?: body?.message ?: "Login failed (HTTP ${response.code()})"
                // Only the message text is kept, and the HTTP code survives only inside the
                // fallback wording.
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            // Network and JSON parsing exceptions thrown by the call end up here as a failure
            // instead of propagating to the caller.
            Result.failure(e)
        }
    }

    /**
     * Unlike login, this read and the others below ignore the success flag and accept any 2xx
     * reply that carries data.
     */
    suspend fun getDashboard(): Result<DashboardMetrics> = withContext(Dispatchers.IO) {
        try {
            // The query is scoped to the property the session marks as active, so switching
            // property changes what later calls return.
            val response = api.getDashboardMetrics(session.getActivePropertyId())
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                // On a non-2xx reply Retrofit's body() is null, so the fixed message is used
                // there. The server's error text appears only for a 2xx reply whose data is null.
                Result.failure(Exception(response.body()?.error ?: "Failed to load dashboard"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Both filters default to null and are passed to the API unchanged, so a call with no
     * arguments asks for the unfiltered list of the active property.
     */
    suspend fun getReservations(status: String? = null, search: String? = null): Result<List<Reservation>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getReservations(session.getActivePropertyId(), status, search)
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                // As with writes, a non-2xx response or a null body is a failure, never sample data.
                Result.failure(Exception(response.body()?.error ?: "Failed to load reservations"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The call is addressed by reservation id alone, with no property id, and a success carries
     * the Reservation the server returns.
     */
    suspend fun checkIn(reservationId: String): Result<Reservation> = withContext(Dispatchers.IO) {
        try {
            val response = api.checkInReservation(reservationId)
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Check-in failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Follows checkIn against the check-out endpoint, so a 2xx reply without data also counts as a
     * failure here.
     */
    suspend fun checkOut(reservationId: String): Result<Reservation> = withContext(Dispatchers.IO) {
        try {
            val response = api.checkOutReservation(reservationId)
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Check-out failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Lists the rooms of the active property. A 2xx reply with null data fails with the fallback
     * message.
     */
    suspend fun getRooms(): Result<List<Room>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getRooms(session.getActivePropertyId())
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Failed to load rooms"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The status string and the clean flag are always sent together, so a caller changing only one
     * must pass the current value of the other.
     */
    suspend fun updateRoomStatus(roomId: String, status: String, isClean: Boolean): Result<Room> = withContext(Dispatchers.IO) {
        try {
            val response = api.updateRoomStatus(roomId, UpdateRoomStatusRequest(status, isClean))
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Failed to update room"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same pattern as getRooms, applied to the invoices of the active property.
     */
    suspend fun getInvoices(): Result<List<Invoice>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getInvoices(session.getActivePropertyId())
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                Result.failure(Exception(response.body()?.error ?: "Failed to load invoices"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Never returns a failure. A bad status, missing data or any exception all yield an empty
     * list, so callers cannot tell a failed fetch from a property with no alerts.
     */
    suspend fun getUrgentAlerts(): Result<List<UrgentAlert>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getUrgentAlerts(session.getActivePropertyId())
            if (response.isSuccessful && response.body()?.data != null) {
                Result.success(response.body()?.data!!)
            } else {
                Result.success(emptyList())
            }
        } catch (e: Exception) {
            Result.success(emptyList())
        }
    }

    /**
     * The token is stored first, even when nobody is logged in, so a later login can read it back
     * through getFcmToken and send it.
     */
    suspend fun registerFcmToken(fcmToken: String): Result<Boolean> = withContext(Dispatchers.IO) {
        try {
            session.saveFcmToken(fcmToken)
            // When logged out, the method ends with success(true) without touching the network,
            // and the token waits in the session.
            if (session.isLoggedIn()) {
                // deviceModel joins Build.MANUFACTURER and Build.MODEL with a single space, and
                // appVersion is the same fixed string on every registration.
                val response = api.registerDevicePushToken(
                    RegisterDeviceRequest(
                        fcmToken = fcmToken,
                        deviceType = "android",
                        deviceModel = Build.MANUFACTURER + " " + Build.MODEL,
                        appVersion = "2.0.0"
                    )
                )
                // return@withContext leaves the block with a failure that carries the HTTP code
                // while the token stays saved. Any 2xx reply counts as success, whatever its body
                // says.
                if (!response.isSuccessful) return@withContext Result.failure(Exception("Push registration failed (HTTP ${response.code()})"))
            }
            Result.success(true)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // --- Sample data; no screen shows it ---
    private fun getSampleReservations(): List<Reservation> {
        // Amounts are in paise, 100 to the rupee. Dues equal the total minus the advance, e.g.
        // 2200000 − 1000000 = 1200000 paise (₹12,000). Reservation numbers and room ids match the
        // sample invoices and rooms, so the screens stay consistent with one another.
        return listOf(
            Reservation(
                id = "res_1",
                reservationNumber = "HF-10928",
                roomId = "r_101",
                roomNumber = "101",
                roomTypeName = "Deluxe King",
                guestName = "Rajesh Sharma",
                guestPhone = "+91 98765 43210",
                guestEmail = "rajesh@example.com",
                checkInDate = "2026-10-21",
                checkOutDate = "2026-10-24",
                adults = 2,
                children = 1,
                status = "confirmed",
                source = "booking_com",
                totalAmountPaise = 1450000, // ₹14,500
                paidAmountPaise = 1450000, // Fully paid
                balanceAmountPaise = 0,
                specialRequests = "High floor, late check-in requested."
            ),
            Reservation(
                id = "res_2",
                reservationNumber = "HF-10929",
                roomId = "r_102",
                roomNumber = "102",
                roomTypeName = "Executive Suite",
                guestName = "Pooja Verma",
                guestPhone = "+91 98111 22334",
                guestEmail = "pooja@example.com",
                checkInDate = "2026-10-21",
                checkOutDate = "2026-10-23",
                adults = 2,
                children = 0,
                status = "checked_in",
                source = "direct",
                totalAmountPaise = 2200000, // ₹22,000
                paidAmountPaise = 1000000, // ₹10,000
                balanceAmountPaise = 1200000   // ₹12,000 due
            ),
            Reservation(
                id = "res_3",
                reservationNumber = "HF-10930",
                roomId = "r_201",
                roomNumber = "201",
                roomTypeName = "Deluxe Twin",
                guestName = "Michael Chang",
                guestPhone = "+1 415 555 2671",
                guestEmail = "mchang@example.com",
                checkInDate = "2026-10-20",
                checkOutDate = "2026-10-22",
                adults = 1,
                children = 0,
                status = "checked_in",
                source = "agoda",
                totalAmountPaise = 980000, // ₹9,800
                paidAmountPaise = 980000,
                balanceAmountPaise = 0
            )
        )
    }

    /**
     * Seven rooms, 101 to 104 on floor 1 and 201 to 203 on floor 2. Three are occupied, two
     * available, one dirty and one under maintenance, and each occupied room names its guest.
     */
    private fun getSampleRooms(): List<Room> {
        // Room ids and guest names line up with the sample reservations. Rooms with no guest have
        // a null activeGuestName, and rooms that are dirty or under maintenance have isClean set to
        // false.
        return listOf(
            Room(id = "r_101", roomNumber = "101", roomTypeId = "rt_deluxe", roomTypeName = "Deluxe King", floor = 1, status = "occupied", isClean = true, activeGuestName = "Rajesh Sharma"),
            Room(id = "r_102", roomNumber = "102", roomTypeId = "rt_suite", roomTypeName = "Executive Suite", floor = 1, status = "occupied", isClean = true, activeGuestName = "Pooja Verma"),
            Room(id = "r_103", roomNumber = "103", roomTypeId = "rt_deluxe", roomTypeName = "Deluxe King", floor = 1, status = "available", isClean = true, activeGuestName = null),
            Room(id = "r_104", roomNumber = "104", roomTypeId = "rt_twin", roomTypeName = "Deluxe Twin", floor = 1, status = "dirty", isClean = false, activeGuestName = null),
            Room(id = "r_201", roomNumber = "201", roomTypeId = "rt_twin", roomTypeName = "Deluxe Twin", floor = 2, status = "occupied", isClean = true, activeGuestName = "Michael Chang"),
            Room(id = "r_202", roomNumber = "202", roomTypeId = "rt_suite", roomTypeName = "Executive Suite", floor = 2, status = "available", isClean = true, activeGuestName = null),
            Room(id = "r_203", roomNumber = "203", roomTypeId = "rt_pres", roomTypeName = "Presidential Suite", floor = 2, status = "maintenance", isClean = false, activeGuestName = null)
        )
    }
}

/**
 * Unlike the private sample lists in the class, this is a top-level function. createdAt is
 * recomputed from the clock on each call, so two calls return different timestamps. Tax is close
 * to 12% of the subtotal in every row: 105000 / 875000 = 0.12 exactly, and 235714 / 1964286 ≈
 * 0.12. Reservation numbers HF-10928 to HF-10930 match the sample reservations, and the partially
 * paid invoice belongs to the one reservation with a balance due.
 */
fun getSampleInvoices(): List<Invoice> {
    // createdAt is in epoch seconds, taken from milliseconds divided by 1000. The second and
    // third invoices are back-dated by 86400 s (one day) and 172800 s (two days). In each
    // invoice subtotal plus tax equals the total, e.g. 1294643 + 155357 = 1450000 paise, which
    // is ₹14,500.
    return listOf(
        Invoice(id = "inv_1", invoiceNumber = "INV-2026-001", guestName = "Rajesh Sharma", reservationNumber = "HF-10928", subtotalPaise = 1294643, taxPaise = 155357, totalPaise = 1450000, status = "paid", createdAt = System.currentTimeMillis() / 1000),
        Invoice(id = "inv_2", invoiceNumber = "INV-2026-002", guestName = "Pooja Verma", reservationNumber = "HF-10929", subtotalPaise = 1964286, taxPaise = 235714, totalPaise = 2200000, status = "partially_paid", createdAt = (System.currentTimeMillis() / 1000) - 86400),
        Invoice(id = "inv_3", invoiceNumber = "INV-2026-003", guestName = "Michael Chang", reservationNumber = "HF-10930", subtotalPaise = 875000, taxPaise = 105000, totalPaise = 980000, status = "paid", createdAt = (System.currentTimeMillis() / 1000) - 172800)
    )
}

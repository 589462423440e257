/*
 * Declares the backend endpoints as Retrofit suspend functions for login, push registration,
 * dashboard, complaints, reservations, rooms and invoices. Paths have no leading slash, so they
 * resolve under the base URL's path. Each returns the raw Response with its body wrapped in
 * ApiResponse, so non-2xx statuses arrive as unsuccessful responses instead of exceptions.
 */
package `in`.obvonix.hotelflexi.data.api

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
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HotelFlexiApiService {
    @POST("auth/login")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthUser>>

    @GET("auth/me")
    suspend fun getCurrentUser(): Response<ApiResponse<AuthUser>>

    @POST("push/register")
    suspend fun registerDevicePushToken(@Body request: RegisterDeviceRequest): Response<ApiResponse<Map<String, Any>>>

    @GET("dashboard/summary")
    suspend fun getDashboardMetrics(@Query("property_id") propertyId: String? = null): Response<ApiResponse<DashboardMetrics>>

    @GET("complaints")
    suspend fun getUrgentAlerts(@Query("property_id") propertyId: String? = null): Response<ApiResponse<List<UrgentAlert>>>

    /**
     * Each null filter is left out of the query string, so calling getReservations() with no
     * arguments asks for the unfiltered list.
     */
    @GET("reservations")
    suspend fun getReservations(
        @Query("property_id") propertyId: String? = null,
        @Query("status") status: String? = null,
        @Query("search") search: String? = null
    ): Response<ApiResponse<List<Reservation>>>

    @GET("reservations/{id}")
    suspend fun getReservationDetails(@Path("id") reservationId: String): Response<ApiResponse<Reservation>>

    /**
     * The default empty map is serialized by Gson as the JSON body {}.
     */
    @POST("reservations/{id}/checkin")
    suspend fun checkInReservation(@Path("id") reservationId: String, @Body body: Map<String, String> = emptyMap()): Response<ApiResponse<Reservation>>

    @POST("reservations/{id}/checkout")
    suspend fun checkOutReservation(@Path("id") reservationId: String, @Body body: Map<String, String> = emptyMap()): Response<ApiResponse<Reservation>>

    @GET("rooms")
    suspend fun getRooms(@Query("property_id") propertyId: String? = null): Response<ApiResponse<List<Room>>>

    /**
     * Retrofit URL-encodes the room id before placing it in the path.
     */
    @PATCH("rooms/{id}/status")
    suspend fun updateRoomStatus(@Path("id") roomId: String, @Body request: UpdateRoomStatusRequest): Response<ApiResponse<Room>>

    @GET("billing/invoices")
    suspend fun getInvoices(@Query("property_id") propertyId: String? = null): Response<ApiResponse<List<Invoice>>>
}

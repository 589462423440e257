/*
 * Builds one Retrofit client for the backend on first use and hands the same HotelFlexiApiService
 * to every later caller. Each outgoing request first passes through an interceptor that adds JSON
 * headers plus the current session's bearer token and property id. It then passes through a basic
 * logger before OkHttp sends it.
 */
package `in`.obvonix.hotelflexi.data.api

import android.content.Context
import `in`.obvonix.hotelflexi.data.repository.SessionManager
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private const val PRIMARY_BASE_URL = "https://primary-backend.example/api/v1/"
    private const val FALLBACK_BASE_URL = "https://fallback-backend.example/api/v1/"

    private var retrofit: Retrofit? = null
    private var apiService: HotelFlexiApiService? = null

    /**
     * Only the first call's context is used; afterwards the cached service is returned unchanged,
     * so later calls ignore their argument.
     */
    fun getService(context: Context): HotelFlexiApiService {
        if (apiService == null) {
            // The application context is taken because the session manager lives as long as the
            // cached client.
            val sessionManager = SessionManager(context.applicationContext)

            // The token and property id are read on every request rather than once here, so a new
            // login or property switch applies without rebuilding the client. A null or blank
            // value just leaves its header out.
            val authInterceptor = Interceptor { chain ->
                val original = chain.request()
                // header() replaces any existing value with the same name instead of adding a
                // second one.
                val requestBuilder = original.newBuilder()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("User-Agent", "HotelFlexi-Android/2.0.0")

                sessionManager.getAuthToken()?.let { token ->
                    if (token.isNotBlank()) {
                        requestBuilder.header("Authorization", "Bearer $token")
                    }
                }

                sessionManager.getActivePropertyId()?.let { propertyId ->
                    if (propertyId.isNotBlank()) {
                        requestBuilder.header("X-Property-Id", propertyId)
                    }
                }

                chain.proceed(requestBuilder.build())
            }

            // BASIC logs only request and response lines with status, timing and size, so the
            // Authorization header added above is not printed.
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
            }

            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(logging)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build()

            // Retrofit requires the base URL to end in "/" for the relative endpoint paths to
            // resolve. The system property "hotelflexi.api.v1.base" overrides it, e.g. to point
            // tests at a local stand-in backend.
            retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("hotelflexi.api.v1.base", PRIMARY_BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            apiService = retrofit!!.create(HotelFlexiApiService::class.java)
        }
        return apiService!!
    }
}

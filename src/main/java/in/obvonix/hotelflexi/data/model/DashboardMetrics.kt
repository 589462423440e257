/*
 * Dashboard counters and recent urgent alerts decoded from snake_case JSON keys, with every field
 * defaulting to zero or empty.
 */
package `in`.obvonix.hotelflexi.data.model

import com.google.gson.annotations.SerializedName

/**
 * Revenue is a whole count of paise, hundredths of a rupee, so 150050 paise means 1500.50 rupees;
 * a Long holds it without rounding.
 */
data class DashboardMetrics(
    @SerializedName("arrivals_today") val arrivalsToday: Int = 0,
    @SerializedName("departures_today") val departuresToday: Int = 0,
    @SerializedName("in_house") val inHouse: Int = 0,
    @SerializedName("occupancy_percent") val occupancyPercent: Double = 0.0,
    @SerializedName("total_revenue_paise") val totalRevenuePaise: Long = 0,
    @SerializedName("clean_rooms") val cleanRooms: Int = 0,
    @SerializedName("dirty_rooms") val dirtyRooms: Int = 0,
    @SerializedName("urgent_alerts_count") val urgentAlertsCount: Int = 0,
    @SerializedName("recent_alerts") val recentAlerts: List<UrgentAlert> = emptyList()
)

/*
 * Holds the display data for one calendar day: date labels, occupancy, arrival and departure
 * counts, and a today flag.
 */
package `in`.obvonix.hotelflexi.ui.screens

data class CalendarDay(val dateString: String, val dayOfWeek: String, val dayNumber: String, val occupancyPercent: Int, val arrivalsCount: Int, val departuresCount: Int, val isToday: Boolean)

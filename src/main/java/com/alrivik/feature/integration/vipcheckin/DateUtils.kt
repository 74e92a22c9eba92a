/*
 * Helpers that work on "yyyy-MM-dd" date strings. They compare two dates, list each day in a
 * range, take the day-of-month number, and build seven weekday labels. Every method creates its
 * own SimpleDateFormat instead of sharing one.
 */
package com.alrivik.feature.integration.vipcheckin

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Returns -1, 0 or 1 as date1 is before, equal to or after date2. Any parse failure or
     * exception also gives 0, so unreadable input looks the same as an equal date.
     */
    fun compareDates(date1: String, date2: String): Int {
        return try {
            val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val parsed1 = formatter.parse(date1)
            val parsed2 = formatter.parse(date2)
            if (parsed1 != null && parsed2 != null) {
                when {
                    parsed1.before(parsed2) -> -1
                    parsed1.after(parsed2) -> 1
                    else -> 0
                }
            } else {
                0
            }
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Both ends are included. For example, day 28 through day 2 of the next month in a 30-day
     * month yields 28, 29, 30, 1, 2. A start later than the end gives an empty list.
     */
    fun getDatesBetween(startDate: String, endDate: String): List<String> {
        val dateList = mutableListOf<String>()
        val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val startCalendar = Calendar.getInstance().apply { time = formatter.parse(startDate) ?: Date() }
        val endCalendar = Calendar.getInstance().apply { time = formatter.parse(endDate) ?: Date() }
        // Parsed times are midnight, so adding one day per pass moves exactly one calendar day.
        // The loop stops once the cursor passes the end.
        while (!startCalendar.after(endCalendar)) {
            val currentDateStr = formatter.format(startCalendar.time)
            dateList.add(currentDateStr)
            startCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return dateList
    }

    fun getDayOfMonth(dateString: String?): String {
        return if (dateString.isNullOrEmpty()) {
            ""
        } else if (dateString.contains("-")) {
            // toInt drops a leading zero, so "07" becomes "7". A string without a dash is returned
            // unchanged.
            dateString.split("-").last().toInt().toString()
        } else {
            dateString
        }
    }

    /**
     * Returns seven Chinese single-character weekday names, starting with the given date's own
     * weekday. An unparsable date or any exception returns whatever was collected so far, usually
     * an empty list.
     */
    fun getWeekdayLabels(dateString: String): List<String> {
        val result = mutableListOf<String>()
        try {
            val parser = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            val currentDate = parser.parse(dateString) ?: return result
            val calendar = Calendar.getInstance().apply { time = currentDate }
            for (i in 0 until 7) {
                val weekDay = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> "一"
                    Calendar.TUESDAY -> "二"
                    Calendar.WEDNESDAY -> "三"
                    Calendar.THURSDAY -> "四"
                    Calendar.FRIDAY -> "五"
                    Calendar.SATURDAY -> "六"
                    Calendar.SUNDAY -> "日"
                    else -> ""
                }
                result.add(weekDay)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        } catch (e: Exception) {
        }
        return result
    }

}

/*
 * Formats times in the device's default locale, building a new SimpleDateFormat on each call.
 */
package com.aliyun.tongyi.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /**
     * The array is indexed by DAY_OF_WEEK - 1. Calendar's SUNDAY is 1, so Sunday maps to index 0
     * and Saturday (7) to index 6.
     */
    private val WEEKDAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    @JvmStatic
    fun formatDate(pattern: String): String = formatNow(pattern)

    @JvmStatic
    fun formatNow(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    /** The given time in ms as local date and time, e.g. "2024-05-01 14:30". */
    @JvmStatic
    fun getCurrentTime(timestamp: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(timestamp))

    @JvmStatic
    fun getWeekday(): String = WEEKDAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]
}

/*
 * Date and duration helpers for the feed. Shared SimpleDateFormat instances fix the patterns that
 * formatMilliSeconds and getCurrentDate apply, while the remaining helpers read or set fields on a
 * fresh default-zone Calendar on each call.
 */
package com.aliyun.tongyi.hybridfeed.util

import android.annotation.SuppressLint
import com.aliyun.tongyi.kit.utils.TLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.abs

object DateUtils{

    const val TAG = "DateUtils"

    @SuppressLint("SimpleDateFormat")
    val SDF_DATA_TIME = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    @SuppressLint("SimpleDateFormat")
    val SDF_DATA = SimpleDateFormat("yyyy-MM-dd")

    @SuppressLint("SimpleDateFormat")
    val SDF_DATA_1 = SimpleDateFormat("yyyy/MM/dd")

    @SuppressLint("SimpleDateFormat")
    val SDF_DATA_2 = SimpleDateFormat("yyyy年MM月dd日")


    /**
     * 格式化时长时间
     * 毫秒 -> mm:ss or h:mm:ss
     * @return String
     */
    fun formatDurationTime(timeMs: Long): String {
        var c = ""
        if (timeMs < 0) { //是负数加个负号
            c = "-"
        }
        // Math.abs() 取绝对值
        var totalSeconds = abs(timeMs.toDouble()).toLong() / 1000
        // Integer division drops leftover milliseconds: 3725999 ms gives 3725 s, shown as 1:02:05,
        // and -65000 ms gives -01:05.
        var seconds = totalSeconds % 60
        var minutes = totalSeconds / 60 % 60
        var hours = totalSeconds / 3600
        var durationTimeStr: String = if (hours > 0) {
            String.format(Locale.getDefault(), "%s%d:%02d:%02d", c, hours, minutes, seconds)
        } else {
            String.format(Locale.getDefault(), "%s%02d:%02d", c, minutes, seconds)
        }
        return durationTimeStr
    }


    /**
     * yyyy
     */
    fun getCurrentYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    /**
     * MM
     */
    fun getCurrentMonth(): Int {
        // Calendar.MONTH counts from 0, so adding 1 yields 1 to 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1
    }

    /**
     * dd
     */
    fun getCurrentDay(): Int {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
    }


    /**
     * 获取时间戳
     */
    fun getMilliSeconds(year: Int, month: Int, day: Int): Long {
        // Calendar.set takes a zero-based month and keeps the current time of day, so the result
        // is not midnight.
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)
        return calendar.timeInMillis
    }

    fun formatMilliSeconds(format: SimpleDateFormat, milliseconds: Long): String {
        try {
            val cal = Calendar.getInstance()
            cal.timeInMillis = milliseconds
            // Any formatting exception is logged and the method falls through to return an empty
            // string.
            return format.format(cal.time)
        }catch (e: Exception) {
            TLogger.error(TAG, "formatMilliSeconds error: " + e.message)
        }
        return ""
    }

    fun getCurrentDate(format: SimpleDateFormat = SDF_DATA): String {
        return format.format(Calendar.getInstance().time)
    }

}

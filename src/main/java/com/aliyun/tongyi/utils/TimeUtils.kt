/*
 * Formats epoch-millisecond timestamps into display strings relative to the current day, converts
 * between second counts and clock strings, and keeps a small stopwatch log. Each display method
 * builds a Calendar for the timestamp and one for now. It compares year and day-of-year against
 * today and yesterday, then hands the Calendar to one of the private formatters. The stopwatch
 * side shares timeMap and timestampCounter: recordTime adds entries, and printTimeWithReset reads
 * them in counter order, logs them with the stage gaps from calculateDifferences, then empties
 * both. Calendars use the default time zone, and formatters built without a locale use the default
 * locale.
 */
package com.aliyun.tongyi.utils

import com.aliyun.tongyi.kit.utils.TLogger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

object TimeUtils {
    const val TAG: String = "TimeUtils"
    /**
     * Incremented by each recordTime and reset to 0 by printTimeWithReset; its value prefixes
     * every timeMap key so repeated event names stay distinct, e.g. recordTime("load") twice gives
     * "1_load" and "2_load".
     */
    private var timestampCounter: Int = 0
    /**
     * Event log mapping "counter_key" to the epoch milliseconds at recording, shared by
     * recordTime, calculateDifferences and printTimeWithReset; it grows until printTimeWithReset
     * clears it.
     */
    private val timeMap: HashMap<String?, Long?> = HashMap()

    const val FORMAT_INTERFACE_WEATHER = "yyyyMMddHHmmss"
    const val FORMAT_INDEX_WEATHER: String = "M月d日"
    /**
     * Today gives "HH:mm", yesterday gives "昨天 " plus "HH:mm", and anything else gives the date
     * alone through formatDate; only year and day-of-year are compared, so setting now to midnight
     * does not change which branch is taken.
     */
    fun timeFormatHour(time: Long): String {
        val date = Date(time)
        val instance = Calendar.getInstance()
        instance.time = date

        val now = Calendar.getInstance()
        now[Calendar.HOUR_OF_DAY] = 0
        now[Calendar.MINUTE] = 0
        now[Calendar.SECOND] = 0
        now[Calendar.MILLISECOND] = 0

        // Cloning leaves now untouched; adding -1 to DAY_OF_MONTH rolls over month and year, so on
        // 1 January yesterday is 31 December of the previous year, which is why YEAR is compared
        // alongside DAY_OF_YEAR.
        val yesterday: Calendar = now.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_MONTH, -1)

        if (instance[Calendar.YEAR] == now[Calendar.YEAR] && instance[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]) {
            return formatTime(instance)
        } else if (instance[Calendar.YEAR] == yesterday[Calendar.YEAR] && instance[Calendar.DAY_OF_YEAR] == yesterday[Calendar.DAY_OF_YEAR]) {
            return "昨天 " + formatTime(instance)
        } else {
            return formatDate(instance)
        }
    }

    /**
     * Clock time only, with no day, in 24-hour "HH:mm".
     */
    fun timeFormatHourMin(time: Long): String {
        val date = Date(time)
        val instance = Calendar.getInstance()
        instance.time = date
        return formatTime(instance)
    }

    /**
     * Same day buckets as timeFormatHour, but older timestamps keep their clock time through
     * formatDate2, e.g. "M月d日 HH:mm" within the current year.
     */
    fun timeFormat2(time: Long): String {
        val date = Date(time)
        val instance = Calendar.getInstance()
        instance.time = date
        val now = Calendar.getInstance()
        val yesterday = now.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        return if (instance[Calendar.YEAR] == now[Calendar.YEAR] && instance[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]) {
            formatTime(instance)
        } else if (instance[Calendar.YEAR] == yesterday[Calendar.YEAR] && instance[Calendar.DAY_OF_YEAR] == yesterday[Calendar.DAY_OF_YEAR]) {
            "昨天 " + formatTime(instance)
        } else {
            formatDate2(instance)
        }
    }

    /**
     * Zero is treated as no timestamp and gives an empty string; otherwise the result is "今天",
     * "昨天", or "yyyy-MM-dd" followed by a space and a weekday name.
     */
    fun timeFormatCategory(time: Long): String {
        if (time == 0L) {
            return ""
        }
        val date = Date(time)
        val instance = Calendar.getInstance()
        instance.time = date
        val now = Calendar.getInstance()
        val yesterday = now.clone() as Calendar
        yesterday.add(Calendar.DAY_OF_MONTH, -1)
        return if (instance[Calendar.YEAR] == now[Calendar.YEAR] && instance[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]) {
            "今天"
        } else if (instance[Calendar.YEAR] == yesterday[Calendar.YEAR] && instance[Calendar.DAY_OF_YEAR] == yesterday[Calendar.DAY_OF_YEAR]) {
            "昨天"
        } else {
            val days = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
            // Sunday-first array, e.g. a Wednesday (4) picks index 3.
            val index = instance[Calendar.DAY_OF_WEEK] - 1
            formatDate3(instance) + " " + days[index]
        }
    }

    /**
     * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
     * callers.
     */
    private fun formatTime(calendar: Calendar): String {
        val pattern = "HH:mm"
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.format(calendar.time)
    }

    private fun formatDate(calendar: Calendar): String {
        //判断是否是同一年
        var pattern = "M月d日"
        // The year is added only when the timestamp's year differs from the current one, whether
        // earlier or later.
        if (calendar[Calendar.YEAR] != Calendar.getInstance()[Calendar.YEAR]) {
            pattern = "yyyy年M月d日"
        }
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.format(calendar.time)
    }

    private fun formatDate2(calendar: Calendar): String {
        //判断是否是同一年
        var pattern = "M月d日 HH:mm"
        if (Calendar.getInstance()[Calendar.YEAR] != calendar[Calendar.YEAR]) {
            pattern = "yyyy年M月d日 HH:mm"
        }
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.format(calendar.time)
    }


    /**
     * Always the full numeric date with zero-padded month and day, whatever the year.
     */
    private fun formatDate3(calendar: Calendar): String {
        val pattern = "yyyy-MM-dd"
        val dateFormat = SimpleDateFormat(pattern)
        return dateFormat.format(calendar.time)
    }

    /**
     * Both ends are inclusive; a non-positive bound returns false, and a start after the end gives
     * an empty range, so the result is also false.
     */
    @JvmStatic
    fun isCurrentTimeInRange(startTime: Long, endTime: Long): Boolean {
        if(startTime <= 0 || endTime <= 0){
            return false
        }
        val currentTime = System.currentTimeMillis()
        return currentTime in startTime..endTime
    }

    /**
     * Checks against the current day in the default time zone by year and day-of-year.
     */
    fun isToday(time: Long): Boolean {
        val date = Date(time)
        val instance = Calendar.getInstance()
        instance.time = date
        val todayCalendar = Calendar.getInstance()
        return todayCalendar.get(Calendar.YEAR) == instance.get(Calendar.YEAR) &&
                todayCalendar.get(Calendar.DAY_OF_YEAR) == instance.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Formats the current moment with the caller's pattern in the default locale.
     */
    fun getCurrentDate(format: String?): String {
        val dateFormat = SimpleDateFormat(format, Locale.getDefault())
        val currentDate = Date()
        return dateFormat.format(currentDate)
    }

    /**
     * Uses a shorter weekday name set than timeFormatCategory, indexed the same way from
     * DAY_OF_WEEK minus 1.
     */
    fun getCurrentDayOfWeek(): String? {
        val weekdays = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
        val calendar = Calendar.getInstance()
        val dayOfWeek = calendar[Calendar.DAY_OF_WEEK] - 1
        // 注意：周日是1，周一是2，以此类推
        if (dayOfWeek in 0..6) {
            return weekdays[dayOfWeek]
        } else {
            return null // 如果出现意外情况，返回null
        }
    }

    /**
     * Stores the current time under a counter-prefixed key; the entries stay until
     * printTimeWithReset consumes them.
     */
    @JvmStatic
    fun recordTime(key: String) {
        timestampCounter++
        val timeStamp = System.currentTimeMillis()
        timeMap[timestampCounter.toString() + "_" + key] = timeStamp
    }

    // 计算两个事件戳之间的时间差并保存
    private fun calculateDifferences(): HashMap<String?, Long> {
        val differences = HashMap<String?, Long>()
        // Sorting by the numeric prefix instead of the raw string keeps "10_x" after "2_x", which
        // a plain string sort would put first.
        val keys: MutableList<String?> = ArrayList<String?>(timeMap.keys)
        // 按计数前缀的数值排序，保证事件顺序
        keys.sortWith(compareBy<String?> { it?.substringBefore("_")?.toIntOrNull() })

        // Pairs each event with the next one in counter order, so n events give n-1 stages, and
        // zero or one event gives none.
        for (i in 0..<keys.size - 1) {
            val currentKey = keys[i]
            val nextKey = keys[i + 1]
            val currentTime = timeMap[currentKey]
            val nextTime = timeMap[nextKey]

            if (currentTime != null && nextTime != null) {
                val difference = nextTime - currentTime
                // The stage key joins only the two counter prefixes, so the gap from "1_start" to
                // "2_load" is stored under "1_2".
                differences[currentKey!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0] + "_" +
                        nextKey!!.split("_".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0]] =
                    difference
            }
        }
        return differences
    }

    /**
     * Builds one log message: every event with its timestamp, the span from first to last event,
     * then each stage gap.
     */
    fun printTimeWithReset() {
        val sb: StringBuilder = StringBuilder()

        val keys: MutableList<String?> = ArrayList<String?>(timeMap.keys)
        // 按计数前缀的数值排序，保证事件顺序
        keys.sortWith(compareBy<String?> { it?.substringBefore("_")?.toIntOrNull() })

        for (key in keys) {
            sb.append("event: ").append(key).append(", time_stamp: ").append(timeMap[key]).append("\n")
        }

        // With an empty map there are no first and last events, and the total is 0.
        sb.append("Total Time: " + ((timeMap[keys.lastOrNull()] ?: 0L) - (timeMap[keys.firstOrNull()] ?: 0L)) + " \n")

        // Computed before the reset below, since calculateDifferences reads the same timeMap.
        val differences = calculateDifferences()
        for (key in differences.keys) {
            sb.append("stage: ").append(key).append(", time_consumed: ").append(differences[key]).append("\n")
        }

        // Clearing both the map and the counter makes the next recordTime start again at "1_"; the
        // log call afterwards uses the string that is already built.
        timeMap.clear()
        timestampCounter = 0
        TLogger.info(TAG, sb.toString())
    }


    /** A duration in seconds as a clock: "mm:ss", or "h:mm:ss" from an hour on. */
    fun secondsToClockFormat(seconds: Int): String {
        // Negative input is clamped to zero; e.g. 3725 gives "1:02:05" and 125 gives "02:05".
        val total = seconds.coerceAtLeast(0)
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, secs)
        else String.format("%02d:%02d", minutes, secs)
    }

    /** A recording's length in seconds, as its notification shows it: the same clock. */
    fun formatDuration(seconds: Int): String = secondsToClockFormat(seconds)

    /** A time of day "HH:mm" as seconds from midnight: "08:00" is 28800. */
    fun convertTimeToSeconds(time: String): Int {
        // Missing or non-numeric parts count as zero, so "8" gives 28800 and "08:30" gives 30600;
        // anything after a second colon is ignored, and no range check is made.
        val parts = time.trim().split(":")
        val hours = parts.getOrNull(0)?.toIntOrNull() ?: 0
        val minutes = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return hours * 3600 + minutes * 60
    }

    /** Seconds from midnight as the time of day "HH:mm": 28800 is "08:00". */
    fun secondsToTime(seconds: Int): String {
        // Leftover seconds are dropped and hours are not wrapped at 24, so 30650 gives "08:30" and
        // 90000 gives "25:00".
        val total = seconds.coerceAtLeast(0)
        return String.format(Locale.US, "%02d:%02d", total / 3600, total % 3600 / 60)
    }
}

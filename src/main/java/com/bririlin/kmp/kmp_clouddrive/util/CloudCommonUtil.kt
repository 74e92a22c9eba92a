/*
 * Formats durations, clock times, byte sizes and relative dates as display strings; the date
 * functions share one lazily created DateFormatter through formatDateTime and read the clock only
 * when no reference time is passed. Results are Chinese text, and null or negative input gives an
 * empty or fixed string rather than throwing.
 */
package com.bririlin.kmp.kmp_clouddrive.util

import com.bririlin.kmp.base.platform.DateFormatter
import com.bririlin.kmp.base.utils.createTimeUtil
import kotlinx.datetime.LocalDate
import kotlin.math.floor

/**
 * With this base of 1 the constants below count seconds: 60, 3600, 86400 and 604800, which is how
 * formatDuration uses them.
 */
const val SECOND_IN_MILLIS: Long = 1

const val MINUTE_IN_MILLIS: Long = SECOND_IN_MILLIS * 60

const val HOUR_IN_MILLIS: Long = MINUTE_IN_MILLIS * 60

const val DAY_IN_MILLIS: Long = HOUR_IN_MILLIS * 24

const val WEEK_IN_MILLIS: Long = DAY_IN_MILLIS * 7

private val timeUtil by lazy { createTimeUtil() }

private val dateFormatter by lazy { DateFormatter() }

/**
 * For example, 3725 gives hours 1, minutes 125/60 = 2 and seconds 5, so "01:02:05"; null gives an
 * empty string.
 */
fun formatDuration(durationSeconds: Long?): String {
    if (durationSeconds == null) return ""
    val hours = durationSeconds / HOUR_IN_MILLIS
    val minutes = (durationSeconds % HOUR_IN_MILLIS) / MINUTE_IN_MILLIS
    val seconds = durationSeconds % MINUTE_IN_MILLIS

    fun Long.twoDigits(): String = toString().padStart(2, '0')

    return "${hours.twoDigits()}:${minutes.twoDigits()}:${seconds.twoDigits()}"
}

/**
 * Hours are shown only when non-zero: 125 gives "02:05", while 3725 gives "01:02:05".
 */
fun formatSecondsClock(totalSeconds: Int): String {
    val seconds = totalSeconds
    val minutes = seconds / 60
    val hours = minutes / 60
    val mins = if (minutes >= 60) minutes % 60 else minutes
    val secs = seconds % 60
    val minsStr = if (mins < 10) "0$mins" else mins.toString()
    val secsStr = if (secs < 10) "0$secs" else secs.toString()
    val hoursStr = if (hours > 0) {
        val str = if (hours < 10) "0$hours" else hours.toString()
        "$str:"
    } else ""
    return "$hoursStr$minsStr:$secsStr"
}

fun formatFileSize(
    fileSize: Long?,
    keepInitValue: Boolean = true,
    clipZeroDecimal: Boolean = true
): String {
    // Zero counts as unknown only when keepInitValue is false; otherwise it falls through to "0B".
    if (fileSize == null || (fileSize == 0L && !keepInitValue)) {
        return "未知大小"
    }
    val size = fileSize
    // Each branch picks the largest unit the size reaches, so 1536 becomes 1.5 in the KB branch.
    return when {
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> "${formatUnitSize(size, 1024.0, clipZeroDecimal)}KB"
        size < 1024 * 1024 * 1024 -> "${formatUnitSize(size, 1024.0 * 1024.0, clipZeroDecimal)}MB"
        size < 1024L * 1024 * 1024 * 1024 -> "${
            formatUnitSize(
                size,
                1024.0 * 1024.0 * 1024.0,
                clipZeroDecimal
            )
        }GB"

        else -> "${formatUnitSize(size, 1024.0 * 1024.0 * 1024.0 * 1024.0, clipZeroDecimal)}TB"
    }
}

/**
 * Keeps three characters (four once the integer part passes 999), then adds one more digit only if
 * it is non-zero, and drops a dangling dot: 1.25 gives "1.25", 12.5 gives "12.5", 10.0 gives "10"
 * and 123.456 gives "123".
 */
private fun formatUnitSize(size: Long, divisor: Double, clipZeroDecimal: Boolean): String {
    if (!clipZeroDecimal) return (size / divisor).toString()
    val value = (size / divisor).toString()
    val numPart = value.toDoubleOrNull() ?: 0.0
    val intLength = floor(numPart).toInt().let { if (it > 999) 4 else 3 }
    var trimmed = if (value.length > intLength) value.substring(0, intLength) else value
    val dotIndex = trimmed.indexOf('.')
    if (dotIndex == trimmed.length - 1) {
        trimmed = if (value.length > intLength && value[intLength] != '0') {
            trimmed + value[intLength]
        } else {
            trimmed.substring(0, trimmed.length - 1)
        }
    } else {
        if (dotIndex > -1 && value.length > intLength && value[intLength] != '0') {
            trimmed += value[intLength]
        }
    }
    return trimmed
}

fun formatRelativeDateTime(receivedAtMs: Long? = null, nowMs: Long? = null): String {
    if (receivedAtMs == null || receivedAtMs < 0L) return ""
    val timestamp = receivedAtMs
    if (timestamp.toInt() == 0) return "刚刚"
    val reference = nowMs ?: timeUtil.currentTimeMillis
    // A timestamp later than the reference is shown as just now rather than as a future time.
    if (reference < timestamp) return "刚刚"
    val updateDate = LocalDate.parse(timestamp.formatDateTime("yyyy-MM-dd"))
    val nowDate = LocalDate.parse(reference.formatDateTime("yyyy-MM-dd"))
    // Calendar dates are compared before minutes, so anything from an earlier day never reaches
    // the minutes and hours branch.
    return when {
        nowDate.toEpochDays() - updateDate.toEpochDays() == 1L -> "昨天" + timestamp.formatHourMinuteSpaced()
        nowDate.year != updateDate.year -> timestamp.formatDateTime("yyyy年M月d日")
        nowDate.month != updateDate.month -> timestamp.formatDateTime("M月d日 H:mm")
        // The one-day case is already caught above, so in practice this branch yields the month,
        // day and time.
        nowDate.day != updateDate.day -> {
            val dayDiff = nowDate.toEpochDays() - updateDate.toEpochDays()
            if (dayDiff == 1L) "昨天" + timestamp.formatHourMinuteSpaced() else timestamp.formatDateTime(
                "M月d日 H:mm"
            )
        }

        else -> {
            // Same calendar day only: 90 minutes back gives 90/60 = 1 hour ago.
            val diffMin = (reference - timestamp) / 60000
            when {
                diffMin < 1L -> "刚刚"
                diffMin < 60L -> "${diffMin}分钟前"
                else -> "${diffMin / 60}小时前"
            }
        }
    }
}

fun formatRelativeDate(receivedAtMs: Long?, nowMs: Long? = null): String {
    if (receivedAtMs == null || receivedAtMs < 0L) return ""
    val timestamp = receivedAtMs
    if (timestamp.toInt() == 0) return "刚刚"
    val reference = nowMs ?: timeUtil.currentTimeMillis
    // Unlike formatRelativeDateTime, a future timestamp gives an empty string here.
    if (reference < timestamp) return ""
    val diffMillis = reference - timestamp
    // Counts 24-hour spans, not calendar days, so 23 hours back still reads in hours.
    val diffDays = diffMillis / 86400000
    if (diffDays >= 365L) return timestamp.formatDateTime("yyyy-MM-dd")
    if (diffDays >= 1L) return timestamp.formatDateTime("MM-dd")
    val diffHours = diffMillis / 3600000
    if (diffHours >= 1L) return diffHours.toString() + "小时前"
    val diffMinutes = diffMillis / 60000
    if (diffMinutes >= 1L) return diffMinutes.toString() + "分钟前"
    return "刚刚"
}

/**
 * Every pattern goes through the one shared formatter, created on first use.
 */
private fun Long.formatDateTime(pattern: String): String {
    return dateFormatter.format(pattern, this@formatDateTime)
}

private fun Long.formatTimeOfDay(): String {
    return dateFormatter.format("HH:mm", this@formatTimeOfDay)
}

/**
 * The leading space in the pattern separates the time from the word that comes before it.
 */
private fun Long.formatHourMinuteSpaced(): String {
    return this@formatHourMinuteSpaced.formatDateTime(" H:mm")
}

private fun Long.formatMonthDay(): String {
    return dateFormatter.format("MM月dd日", this@formatMonthDay)
}

private fun Long.formatFullDate(): String {
    return dateFormatter.format("yyyy年MM月dd日", this@formatFullDate)
}

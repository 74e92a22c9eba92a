package com.bririlin.kmp.base.platform

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Formats a time in ms with a date pattern ("yyyyMMdd", "HH:mm" ...), in the device's time zone. */
class DateFormatter {
    fun format(pattern: String, timeMillis: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
}

/*
 * Formats epoch milliseconds as month-day and time with milliseconds, without a year, using the
 * default locale and time zone.
 */
package com.aliyun.tongyi.livechat.internal.utils

import android.annotation.SuppressLint
import java.text.SimpleDateFormat
import java.util.Date

internal object DateUtils {

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS")

    fun formatTimestamp(time: Long): String {
        return dateFormat.format(Date(time))
    }
}
